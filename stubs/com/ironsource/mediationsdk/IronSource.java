package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the IronSource SDK (an ad service this build cannot reach): the activity's
 * lifecycle, which the SDK is told of, is logged.
 */
public class IronSource {

    private static final String TAG = "IronSource";

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}
