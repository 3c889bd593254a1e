/* Stand-in for Fast Android Networking's listener of a request answered with a JSON array. */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;

public interface JSONArrayRequestListener {

    void onResponse(JSONArray response);

    void onError(ANError error);
}
