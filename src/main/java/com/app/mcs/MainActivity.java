/*
 * Fetches the classes of the user named by the launching Intent's userid extra from getclasses.php
 * and shows them in a RecyclerView. onCreate first binds an adapter to the empty AlertList, then
 * posts the request. The asynchronous callback fills that same list and notifies the adapter, so
 * rows appear only after the answer arrives, and a failed request leaves the list empty.
 * isConnectingToInternet is a static check that any caller with a Context can use.
 */
package com.app.mcs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: lists the classes of the user given by the launching Intent's extra userid. A tap on
 * a class adds its screen to the container, over the list.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Shared by the adapter and the response callback: the adapter reads this very list, so rows
     * must be added here and not to a new list.
     */
    private List<Class> AlertList = new ArrayList<Class>();
    private Class.AlertsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // AlertsAdapter is an inner class of Class, so it needs an enclosing Class instance; the
        // one built here carries no data.
        mAdapter = new Class().new AlertsAdapter(AlertList);
        recyclerView.setAdapter(mAdapter);

        AndroidNetworking.post(Helper.url("getclasses.php"))
                .setTag("test")
                .addBodyParameter("user_ID", getIntent().getStringExtra("userid"))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            // A row missing any key is skipped whole.
                            try {
                                JSONObject result = response.getJSONObject(i);
                                AlertList.add(new Class(result.getString("userId"), result.getString("username"),
                                        result.getString("ID"), result.getString("lastname"), result.getString("slug"),
                                        result.getString("class_ID"), result.getString("firstname"),
                                        result.getString("class_name"), result.getString("from"), result.getString("type")));
                            } catch (JSONException e) {
                            }
                        }
                        // Needed because rows were added to the list without the adapter being
                        // told; without it the RecyclerView keeps showing the empty list.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, as when a test sets it to
        // null, so the null check must come before isConnected.
        return info != null && info.isConnected();
    }
}
