package com.app.mcs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept between screens, and the address of the school's server.
 */
public class Helper {

    /**
     * Every value lives in the private "mcs" preferences file. This needs MyApplication.onCreate
     * to have run first, or the context is null.
     */
    private static SharedPreferences preferences() {
        return MyApplication.getAppContext().getSharedPreferences("mcs", Context.MODE_PRIVATE);
    }

    public static void storeInfo(String key, String value) {
        // apply() writes to disk in the background. A getInfo right after it already sees the new
        // value.
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Returns the value stored under key, or "" when none was stored.
     */
    public static String getInfo(String key) {
        return preferences().getString(key, "");
    }

    /**
     * Every request goes to the server's base address plus the page name. The base is the system
     * property server, by default the school's own server.
     */
    public static String url(String page) {
        // page is appended as it is, so the base must end in "/". RunningApp points this property
        // at its local stub server.
        return System.getProperty("server", "https://app.duties.example/") + page;
    }
}
