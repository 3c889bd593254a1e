/*
 * Posts the class_ID from the arguments to getofficehours.php and lists each answered row as its
 * day and time joined by a space. An ArrayAdapter over the hours list is bound before the request
 * is sent, and the response callback appends to that same list and then notifies the adapter. A
 * failed request leaves the list empty.
 */
package com.app.mcs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
 * Lists the office hours of one class, a "day time" row each. It reads classid and classname from
 * its arguments bundle.
 */
public class ParentGetOfficeHours extends Fragment {
    String classid, classname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The officehours layout's root must itself be a ListView, or this cast throws; that same
        // view is what the method returns.
        ListView list = (ListView) inflater.inflate(R.layout.officehours, container, false);
        Bundle extras = getArguments();
        if (extras != null) {
            classid = extras.getString("classid");
            classname = extras.getString("classname");
        }
        // Final so the callback can reach it; it is the adapter's backing list, so adding to it is
        // what fills the screen.
        final List<String> hours = new ArrayList<String>();
        // Each string goes into the TextView with id title inside a class_list_row row.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.class_list_row, R.id.title, hours);
        list.setAdapter(adapter);

        AndroidNetworking.post(Helper.url("getofficehours.php"))
                .setTag("test")
                .addBodyParameter("class_ID", classid)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            // A row missing day or time is skipped.
                            try {
                                JSONObject result = response.getJSONObject(i);
                                // For day "Monday" and time "10:00-11:00" the row reads "Monday
                                // 10:00-11:00".
                                hours.add(result.getString("day") + " " + result.getString("time"));
                            } catch (JSONException e) {
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });

        return list;
    }
}
