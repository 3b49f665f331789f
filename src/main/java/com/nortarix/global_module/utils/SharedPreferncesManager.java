/*
 * Holds one static SharedPreferences. init stores it, isInitialised tells whether init has run,
 * and getInstance returns null before it has.
 */
package com.nortarix.global_module.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, opened once by the application before anything reads them.
 */
public class SharedPreferncesManager {

    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean isInitialised() {
        return sPreferences != null;
    }

    public static SharedPreferences getInstance() {
        return sPreferences;
    }

    /**
     * Throws a NullPointerException if init has not run.
     */
    public static boolean getBool(String key, boolean defaultValue) {
        return sPreferences.getBoolean(key, defaultValue);
    }
}
