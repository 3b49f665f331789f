package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics (an analytics service this build cannot reach). The code sets a
 * user property with the short name b(name, value), kept here; the properties are kept for the
 * process and logged.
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

    public synchronized void b(String name, String value) {
        mUserProperties.put(name, value);
        Log.i("FirebaseAnalytics", "User property " + name + " = " + value);
    }
}
