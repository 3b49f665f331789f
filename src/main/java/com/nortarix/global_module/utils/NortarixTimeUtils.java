/*
 * Formats epoch millis as a date in the device's time zone, and converts seconds to milliseconds.
 */
package com.nortarix.global_module.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NortarixTimeUtils {

    public static String convertEpochMillisToReadableDate(long epochMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(epochMillis));
    }

    public static long secondsToMilliseconds(int seconds) {
        // The long literal makes the product a long, so 3000000 seconds gives 3000000000 instead
        // of overflowing int.
        return seconds * 1000L;
    }
}
