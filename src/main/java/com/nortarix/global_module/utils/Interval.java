/*
 * Converts seconds to milliseconds and drops any fraction: 1.5 gives 1500.
 */
package com.nortarix.global_module.utils;

public class Interval {

    public static long getMillisecondsFromSeconds(float seconds) {
        return (long) (seconds * 1000);
    }
}
