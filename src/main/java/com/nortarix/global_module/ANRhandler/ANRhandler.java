/*
 * Runs one daemon thread that checks the main thread every TIMEOUT_MILLIS. It posts a marker to
 * the main looper, sleeps, and logs if the marker has not run. create starts the thread only once;
 * later calls find it set and return.
 */
package com.nortarix.global_module.ANRhandler;

import android.os.Handler;
import android.os.Looper;

import com.nortarix.global_module.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A watchdog that reports, through Logger, each time the main thread does not answer within
 * TIMEOUT_MILLIS.
 */
public class ANRhandler {

    /**
     * The switch the application reads before it creates the watchdog.
     */
    public static boolean isActive = false;

    private static final long TIMEOUT_MILLIS = 5000L;
    private static Thread sWatchdog;

    public static synchronized void create() {
        if (sWatchdog != null) {
            return;
        }
        sWatchdog = new Thread(new Runnable() {
            @Override
            public void run() {
                watch();
            }
        }, "ANRhandler");
        // A daemon thread, so the watchdog never keeps the process alive.
        sWatchdog.setDaemon(true);
        sWatchdog.start();
    }

    private static void watch() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each round gets a fresh flag, so a marker that runs late cannot mark a later round. If
        // the main thread is blocked for 12 s, the checks at 5 s and 10 s log. The marker posted
        // at 10 s runs at 12 s, so the check at 15 s stays quiet.
        while (true) {
            final AtomicBoolean answered = new AtomicBoolean(false);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    answered.set(true);
                }
            });
            try {
                Thread.sleep(TIMEOUT_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt ends the loop. sWatchdog stays set, so create will not start
                // another.
                return;
            }
            if (!answered.get()) {
                Logger.logmsg("nortarix_anr", "The main thread did not answer within %d ms", TIMEOUT_MILLIS);
            }
        }
    }
}
