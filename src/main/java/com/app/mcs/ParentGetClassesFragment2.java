/*
 * Posts the class_ID from the arguments to getduties.php and, when the answer arrives, builds a
 * Duties row for each entry and a CalendarDay from each entry's yyyy-MM-dd date. The RecyclerView
 * gets its layout manager and adapter only inside that callback, so before the answer, and after a
 * failed request, it has no adapter at all, which is what the tests wait on. The calendar gets one
 * EventDecorator holding every parsed day, in the accent color.
 */
package com.app.mcs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A parent's view of one class's duties: the list of posted duties, and a calendar with a dot on
 * each duty's day. It reads classid, classname, userid and from from its arguments bundle.
 */
public class ParentGetClassesFragment2 extends Fragment {
    /**
     * Copied from the arguments in onCreateView; of these, only classid is sent with the request.
     */
    String classid, userid, classname, from;
    private RecyclerView recyclerView;
    private MaterialCalendarView calendarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.parentduties, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        calendarView = rootView.findViewById(R.id.calendarView);
        // Without arguments classid stays null, the request fails and both stay empty.
        Bundle extras = getArguments();
        if (extras != null) {
            classid = extras.getString("classid");
            userid = extras.getString("userid");
            classname = extras.getString("classname");
            from = extras.getString("from");
        }

        // The request is posted on every onCreateView, so recreating the view fetches the duties
        // again.
        AndroidNetworking.post(Helper.url("getduties.php"))
                .setTag("test")
                .addBodyParameter("class_ID", classid)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Built fresh for each answer, so a response replaces the rows rather than
                        // adding to earlier ones.
                        List<Duties> AlertList = new ArrayList<Duties>();
                        List<CalendarDay> days = new ArrayList<CalendarDay>();
                        // Matches the server's date strings: "2024-03-04" parses to midnight of
                        // March 4, 2024 in the default time zone, which CalendarDay.from turns
                        // into that calendar day.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        for (int i = 0; i < response.length(); i++) {
                            // A row missing any key is skipped whole; a row whose date does not
                            // parse is listed but gets no dot.
                            try {
                                JSONObject result = response.getJSONObject(i);
                                Duties duty = new Duties(result.getString("duty_ID"), result.getString("user_ID"),
                                        result.getString("class_ID"), result.getString("class_name"),
                                        result.getString("date"), result.getString("link"));
                                AlertList.add(duty);
                                days.add(CalendarDay.from(sdf.parse(duty.getdate())));
                            } catch (JSONException | ParseException e) {
                            }
                        }
                        // Both list setup steps wait for the answer; an adapter bound earlier
                        // could not see AlertList, which exists only inside this callback.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setAdapter(new Duties().new AlertsAdapter(AlertList));
                        // A new decorator is added on each answer; with the stub data the tests
                        // expect dots on March 4 and March 6, 2024.
                        calendarView.addDecorator(new EventDecorator(
                                ContextCompat.getColor(getContext(), R.color.colorAccent), days));
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });

        return rootView;
    }
}
