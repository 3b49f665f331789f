package com.nortarix.monetization.ads;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;

/**
 * Counts the ads that could not be shown, per ad type, and reports the counts to Firebase
 * Analytics at the next start. The counts are kept in preferences so they outlive the process.
 */
public class MonetizationStatsManager {

    private static final String TAG = "monetization_stats";
    // Also the user property's name, e.g. "no_show_Interstitial"
    private static final String KEY_PREFIX = "no_show_";

    private static MonetizationStatsManager sInstance;

    /**
     * Created on first call; synchronized so that two threads never make two instances.
     */
    public static synchronized MonetizationStatsManager getsInstance() {
        if (sInstance == null)
            sInstance = new MonetizationStatsManager();
        return sInstance;
    }

    public void onAdCouldNotShow(RemoteConfigManger.Selectors adType) {
        SharedPreferences prefs = AdsModule.sBridge.getSharedPreferncesInstance();
        String key = KEY_PREFIX + adType.name();
        // A missing key counts from 0, so the first failure stores 1.
        int count = prefs.getInt(key, 0) + 1;
        // apply updates the preferences in memory at once, so the next call counts on from here,
        // and writes to disk in the background.
        prefs.edit().putInt(key, count).apply();
        Logger.logmsg(TAG, "Could not show [%s], %d times since the last report", adType.name(), count);
    }

    // Each count is sent, zero included, then cleared for the next report
    public void sendFireBaseReport(Activity activity) {
        SharedPreferences prefs = AdsModule.sBridge.getSharedPreferncesInstance();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        SharedPreferences.Editor editor = prefs.edit();
        for (RemoteConfigManger.Selectors adType : RemoteConfigManger.Selectors.values()) {
            String key = KEY_PREFIX + adType.name();
            // User property values are text, so a count of 3 is sent as "3".
            firebaseAnalytics.setUserProperty(key, String.valueOf(prefs.getInt(key, 0)));
            // Removed in the same editor, applied once after the loop.
            editor.remove(key);
        }
        editor.apply();
        Logger.logmsg(TAG, "Sent the counts of ads that could not show");
    }
}
