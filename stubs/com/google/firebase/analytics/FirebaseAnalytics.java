package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics (an analytics service this build cannot reach): the user
 * properties are kept for the process and logged.
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private final Map<String, String> mUserProperties = new HashMap<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /**
     * Nothing is uploaded here, unlike the real service.
     */
    public synchronized void setUserProperty(String name, String value) {
        mUserProperties.put(name, value);
        Log.i("FirebaseAnalytics", "User property " + name + " = " + value);
    }
}
