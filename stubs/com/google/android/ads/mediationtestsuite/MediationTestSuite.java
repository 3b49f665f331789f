package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google's mediation test suite (a screen of an ad service this build cannot reach):
 * launching it is logged.
 */
public class MediationTestSuite {

    /**
     * Opens nothing; only logs.
     */
    public static void launch(Context context) {
        Log.i("MediationTestSuite", "Launched from " + context.getClass().getSimpleName());
    }
}
