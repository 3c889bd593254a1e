/*
 * Shows one class's list of daily duties and lets the user start adding a new one. On creation the
 * fragment checks connectivity, posts the class ID to getduties.php, and copies each JSON object
 * into six parallel string lists. It then turns those lists into SendDuties rows for a
 * RecyclerView. A pull-to-refresh runs the same request through fetchTimelineAsync and rebuilds
 * the adapter. The add button asks for a date, stores it through Helper, and opens CameraActivity;
 * a returned image is shown as an extra row inside root, and the send button is revealed.
 */
package com.app.mcs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeProgressDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the material date picker's listener, but the date chosen from the add button goes
 * through the platform DatePickerDialog and its own listener.
 */
public class SendDailyDutiesFragment extends Fragment implements DatePickerDialog.OnDateSetListener{
    LinearLayout root;
    AwesomeProgressDialog dialog;
    /**
     * Filled in onCreateView from the argument keys "classid", "userid" and "classname". They stay
     * null when the arguments lack those keys.
     */
    String classid, userid, classname, lang, from;
    private String mParam1;
    Button add ,send;
    private String mParam2;
    ImageView img;
    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Rebuilt on every load. It is handed by reference to a fresh AlertsAdapter, which reads rows
     * from it directly.
     */
    private List<SendDuties> AlertList;
    private SendDuties.AlertsAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * duty_IDs, user_IDs, class_IDs, dates, links and class_names are parallel: index i in each
     * describes the same duty. Both response handlers add to all six together, so they always have
     * equal length.
     */
    ArrayList<String> duty_IDs, user_IDs, class_IDs, dates, links, userIds, usernames,IDs, lastnames, slugs, firstnames, class_names;
    /**
     * Passed to startActivityForResult by nothing in this class. getPicture takes its request code
     * as an argument.
     */
    private static final int REQUEST_CAMERA_PERMISSIONS = 931;
    Uri imageUri;


    private SwipeRefreshLayout swipeContainer;
    private DatePickerDialog dpd;
    private Calendar now;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SendDailyDutiesFragment.
     */
    public static SendDailyDutiesFragment newInstance(String param1, String param2) {
        // Stores only param1 and param2. classid, userid and classname must be put into the same
        // arguments bundle by the caller.
        SendDailyDutiesFragment fragment = new SendDailyDutiesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Creates every list up front so that the clear and add calls in onCreateView and
     * fetchTimelineAsync never meet a null list.
     */
    public SendDailyDutiesFragment() {
        duty_IDs = new ArrayList<>();
        user_IDs = new ArrayList<>();
        dates = new ArrayList<>();
        links = new ArrayList<>();
        class_IDs = new ArrayList<>();
        userIds = new ArrayList<>();
        usernames = new ArrayList<>();
        IDs = new ArrayList<>();
        lastnames = new ArrayList<>();
        slugs = new ArrayList<>();
        firstnames = new ArrayList<>();
        class_names = new ArrayList<>();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only reads param1 and param2. The class and user values are read from the same bundle
        // later, in onCreateView.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.senduties, container, false);
        // root is the container that onActivityResult appends the captured-image preview to.
        root = rootView.findViewById(R.id.root);
        Bundle extras = getArguments();
        if (extras != null) {
            classid = extras.getString("classid");
            userid = extras.getString("userid");
            classname = extras.getString("classname");
        }
        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeContainer = rootView.findViewById(R.id.swipeRefreshLayout);
        // The page argument passed here is not read by fetchTimelineAsync, which always reloads
        // the full list.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchTimelineAsync(0);
            }
        });

// Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorAccent);

        // When offline, only the error dialog is shown. No request is sent, the list stays empty,
        // and the progress dialog is never created.
        if (!MainActivity.isConnectingToInternet(getActivity())){
            new AwesomeErrorDialog(getActivity())
                    .setTitle(R.string.error)
                    .setMessage(R.string.InternetCnx)
                    .setColoredCircle(R.color.dialogErrorBackgroundColor)
                    .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                    .setCancelable(true)
                    .setButtonText(getString(R.string.dialog_ok_button))
                    .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                    .setButtonText(getString(R.string.dialog_ok_button))
                    .setErrorButtonClick(new Closure() {
                        @Override
                        public void exec() {

                        }
                    })
                    .show();
        }else {
            // Emptied before the request so that rows from an earlier view creation are not shown
            // twice. links and class_names are included to keep all six lists the same length.
            duty_IDs.clear();
            user_IDs.clear();
            class_IDs.clear();
            dates.clear();
            links.clear();
            class_names.clear();
            dialog = new AwesomeProgressDialog(getActivity())
                    .setTitle(R.string.loading)
                    .setMessage(R.string.pleasewait)
                    .setColoredCircle(R.color.colorAccent)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
            dialog.show();
            // A new list is used here, so an adapter built later never shares rows with one built
            // before.
            AlertList = new ArrayList<SendDuties>();

            // Sends class_ID as a form field and expects a JSON array of duty objects, each with
            // duty_ID, user_ID, class_ID, class_name, date and link.
            AndroidNetworking.post(Helper.url("getduties.php"))
                    .setTag("test")
                    .addBodyParameter("class_ID", classid)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONArray(new JSONArrayRequestListener() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // The progress dialog was shown just before the request, so it is
                            // always non-null in this handler.
                            dialog.hide();
                            if (response != null) {
                                // A null or empty array skips parsing. The loop below then finds
                                // no items and no adapter is attached.
                                if(response.length()>0) {
                                    for (int i = 0; i < response.length(); i++) {

                                        // All six getString calls run before any add. An object
                                        // missing a key throws before any list is touched and is
                                        // skipped whole. For example, three objects where the
                                        // second lacks "link" give two rows and lists of length
                                        // two.
                                        try {
                                            JSONObject result = response.getJSONObject(i);
                                            String duty_ID = result.getString("duty_ID");
                                            String user_ID = result.getString("user_ID");
                                            String class_ID = result.getString("class_ID");
                                            String class_name = result.getString("class_name");
                                            String date = result.getString("date");
                                            String link = result.getString("link");

                                            duty_IDs.add(duty_ID);
                                            user_IDs.add(user_ID);
                                            class_IDs.add(class_ID);
                                            dates.add(date);
                                            links.add(link);
                                            class_names.add(class_name);

                                        } catch (JSONException e) {
                                        }

                                    }
                                }
                            }
                            // Builds one SendDuties per index, pairing the i-th entry of each
                            // parallel list.
                            for(int i=0;i<duty_IDs.size(); i++){

                                SendDuties alert1 = new SendDuties(duty_IDs.get(i), user_IDs.get(i), class_IDs.get(i), class_names.get(i), dates.get(i), links.get(i));

                                AlertList.add(alert1);

                                // The adapter, layout manager and animator are set inside the
                                // loop, so they are replaced once per row. The last adapter holds
                                // the full AlertList.
                                mAdapter = new SendDuties().new AlertsAdapter(AlertList);
                                recyclerView.setHasFixedSize(true);
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(mAdapter);

                                swipeContainer.setRefreshing(false);
                                mAdapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onError(ANError error) {
                            // Only the dialog is hidden on failure, so the list stays empty with
                            // no message.
                            dialog.hide();
                        }
                    });


        }

        add = rootView.findViewById(R.id.add);
        send = rootView.findViewById(R.id.send);
        add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears the stored date first, so a cancelled picker leaves an empty value rather
                // than the date from an earlier add.
                Helper.storeInfo("date","");

                final Calendar c = Calendar.getInstance();
                // Uses the platform DatePickerDialog, not the material dpd field. The fragment's
                // own onDateSet is therefore not called from here.
                final android.app.DatePickerDialog.OnDateSetListener datePickerListener
                        = new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        // The month from the picker is zero-based, hence the +1. Values are not
                        // zero-padded: month index 0 and day 5 give "...-1-5". CameraActivity
                        // receives only userid and classid and must read the date back through
                        // Helper.
                        Helper.storeInfo("date",selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
                        Intent intent = new Intent(getActivity(), CameraActivity.class);
                        intent.putExtra("userid", userid);
                        intent.putExtra("classid", classid);
                        startActivity(intent);
                    }
                };

                // Opens on today's year, month and day, taken from Calendar.getInstance.
                android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), datePickerListener,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        return rootView;
    }

    public void fetchTimelineAsync(int page) {
        // A pull-to-refresh reloads the whole list for the class. The lists are emptied before the
        // request is sent, but the adapter keeps the old rows until an answer replaces them.
        AlertList = new ArrayList<SendDuties>();
        duty_IDs.clear();
        AlertList.clear();
        user_IDs.clear();
        class_IDs.clear();
        dates.clear();
        class_names.clear();
        links.clear();
        AndroidNetworking.post(Helper.url("getduties.php"))
                .setTag("test")
                .addBodyParameter("class_ID", classid)

                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {

                        if (dialog != null) {
                            dialog.hide();
                        }
                        // Starts from a new list, so the adapter created below never shares rows
                        // with the previous one.
                        AlertList = new ArrayList<SendDuties>();
                        if (response != null) {
                            if(response.length()>0) {
                                for (int i = 0; i < response.length(); i++) {

                                    try {
                                        JSONObject result = response.getJSONObject(i);
                                        String duty_ID = result.getString("duty_ID");
                                        String user_ID = result.getString("user_ID");
                                        String class_ID = result.getString("class_ID");
                                        String class_name = result.getString("class_name");
                                        String date = result.getString("date");
                                        String link = result.getString("link");

                                        duty_IDs.add(duty_ID);
                                        user_IDs.add(user_ID);
                                        class_IDs.add(class_ID);
                                        dates.add(date);
                                        links.add(link);
                                        class_names.add(class_name);

                                    } catch (JSONException e) {
                                    }

                                }
                            }
                        }
                        // Rows are built only after every object has been parsed. The adapter is
                        // then created once from the finished list.
                        for(int i=0;i<duty_IDs.size(); i++){

                            SendDuties alert1 = new SendDuties(duty_IDs.get(i), user_IDs.get(i), class_IDs.get(i), class_names.get(i), dates.get(i), links.get(i));

                            AlertList.add(alert1);


                        }

                        // A new adapter is attached each refresh rather than updating the old one.
                        // This replaces the rows still on screen from before the request.
                        mAdapter = new SendDuties().new AlertsAdapter(AlertList);
                        recyclerView.setHasFixedSize(true);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);
                        swipeContainer.setRefreshing(false);


                        // Now we call setRefreshing(false) to signal refresh has finished
                        swipeContainer.setRefreshing(false);

                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError error) {
                        // Stops the spinner on failure too. Otherwise the refresh indicator would
                        // keep turning.
                        swipeContainer.setRefreshing(false);
                        // The error is shown only while the fragment is still on screen.
                        if (isAdded()) {
                            new AwesomeErrorDialog(getActivity())
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.InternetCnx)
                                    .setButtonText(getString(R.string.dialog_ok_button))
                                    .show();
                        }
                    }

                });

    }

    /**
     * Forwards the URI only when a listener is set. onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    // Take a picture with the camera


    private void getPicture(int requestCode) {
        // The camera app's result comes back to onActivityResult with the same requestCode.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, requestCode);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    /**
     * Holds the request code of the most recent onActivityResult call.
     */
    int requestCode;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Recorded before the result check, so it is updated even when the user cancels.
        this.requestCode = requestCode;
        if (resultCode == Activity.RESULT_OK) {
            try {

                // Any failure from here on is caught below, for example a null intent. In that
                // case no preview is added and the buttons stay as they were.
                imageUri = imageReturnedIntent.getData();

                // Swaps the add button for the send button, so only one image can be picked before
                // sending.
                add.setEnabled(false);
                add.setVisibility(View.GONE);
                send.setVisibility(View.VISIBLE);
                LayoutInflater mInflater = LayoutInflater.from(getContext());
                // Inflated with no parent, so it gets no layout params from root until addView
                // attaches it.
                View layout = mInflater.inflate(R.layout.senddutiesitem, null, false);
                this.img = layout.findViewById(R.id.imgview);
                this.img.setAdjustViewBounds(true);
                InputStream imageStream = MyApplication.getAppContext().getContentResolver().openInputStream(
                        imageUri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at one eighth of each dimension to limit memory: a 4000x3000 image
                // becomes 500x375.
                options.inSampleSize = 8;
                final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream, null, options);
                imageStream.close();

                // The orientation lookup is wrapped on its own, so a failing query does not stop
                // the preview from being shown.
                try {
                    String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                    Cursor cursor = getContext().getContentResolver().query(imageUri, orientationColumn, null, null, null);
                    cursor.moveToFirst();
                    cursor.close();
                }
                catch(Exception e){

                }

                this.img.setImageBitmap(selectedImage);





                // Appends the preview inside root, not to the RecyclerView. Each successful result
                // adds one more view.
                root.addView(layout);
            }
            catch(Exception e){

            }

            }


    }

    private void hideItem()
    {
    }

    /**
     * Callback for the material picker. It is left empty because the add button uses the platform
     * picker instead.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

    }


    /**
     * Callback type that onButtonPressed invokes with a URI when a listener is set.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
