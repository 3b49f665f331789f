package com.nortarix.global_module;

import android.util.Log;

/**
 * The layer's log: writes through android.util.Log while logging is on. A message is formatted
 * only when arguments are given, so a message holding a '%' can be logged as it is.
 */
public class Logger {

    /**
     * Extra tags that InterstitialAd adds for exit and static interstitials.
     */
    public static final String INTER_STATIC = "nortarix_inter_static";
    public static final String INTER_EXIT = "nortarix_inter_exit";

    /**
     * The master switch, set by the application once its crash handler is in place.
     */
    public static boolean sLoggingEnabled = false;

    private static boolean sJavaLogFlagEnabled = false;

    /**
     * The second switch: logging needs both this and sLoggingEnabled on.
     */
    public static void setJavaLogFlagEnable(boolean isEnabled) {
        sJavaLogFlagEnabled = isEnabled;
    }

    public static boolean isLoggingEnabled() {
        // Either switch off silences every logmsg call.
        return sLoggingEnabled && sJavaLogFlagEnabled;
    }

    public static void logmsg(String tag, String format, Object... args) {
        logmsg(new String[]{tag}, format, args);
    }

    public static void logmsg(String[] tags, String format, Object... args) {
        if (!isLoggingEnabled()) {
            return;
        }
        String message = (args == null || args.length == 0) ? format : String.format(format, args);
        // The same message goes out once under each tag.
        for (String tag : tags) {
            Log.i(tag, message);
        }
    }
}
