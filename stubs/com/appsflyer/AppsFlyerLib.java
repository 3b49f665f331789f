package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppsFlyer SDK (an ad-attribution service this build cannot reach): start only
 * records that the SDK was started for the app.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    /**
     * Logs only; AppsFlyer reports launches.
     */
    public void start(Context context, String devKey) {
        Log.i("AppsFlyerLib", "Started for " + context.getPackageName() + " with dev key " + devKey);
    }
}
