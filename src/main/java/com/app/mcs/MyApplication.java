package com.app.mcs;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no other context at hand, such as Helper and
 * the picture shown in SendDailyDutiesFragment.
 */
public class MyApplication extends Application {

    /**
     * Set in Application.onCreate, which runs before any activity. Until then getAppContext
     * returns null.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is the application context, not an activity, so holding it in a static keeps no
        // screen alive.
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
