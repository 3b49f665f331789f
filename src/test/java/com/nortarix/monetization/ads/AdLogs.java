package com.nortarix.monetization.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bubble.escape.GameLauncher;

import com.nortarix.global_module.Logger;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The layer's log switched on for a test, and what was logged under a tag.
 */
class AdLogs {

    /**
     * Tests call this before the step whose log they check.
     */
    static void on() {
        Logger.sLoggingEnabled = true;
        Logger.setJavaLogFlagEnable(true);
    }

    /**
     * Matches any message that contains part, so a part can also match a longer name. Tests end
     * parts with "." so that "Showing AdMobInterstitial." does not also count "Showing
     * AdMobInterstitialForFallBack.".
     */
    static long count(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(part)).count();
    }

    static boolean has(String tag, String part) {
        return count(tag, part) > 0;
    }

    /**
     * Runs what is posted, including the interstitial's finished callback 200 ms after a dismiss.
     */
    static void settle() {
        GameLauncher.runEngineThread();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Runs the main looper's tasks one at a time until done: the tasks posted after it stay.
     * Other threads may post too, so the tasks are not counted.
     */
    static void runUntil(BooleanSupplier done) {
        // Stops after 20 tasks, so a condition that never comes true fails the assert below
        // instead of looping forever.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Exact match: a call is recorded with its arguments in brackets, as in
     * "AdsModule.callBackVideoAvailable[true]".
     */
    static long callsToCpp(String call) {
        return GameLauncher.callsToCpp().stream().filter(call::equals).count();
    }
}
