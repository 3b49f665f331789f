package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's start (Facebook login is a sign-in service this build cannot
 * reach): it records that the SDK was started for the app.
 */
public final class FacebookSdk {

    private static volatile boolean sIsInitialized;

    /**
     * Context ignored, unlike the SDK.
     */
    public static void sdkInitialize(Context applicationContext) {
        sIsInitialized = true;
    }

    public static boolean isInitialized() {
        return sIsInitialized;
    }
}
