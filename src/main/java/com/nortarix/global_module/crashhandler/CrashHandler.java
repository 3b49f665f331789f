package com.nortarix.global_module.crashhandler;

import android.content.Intent;
import android.util.Log;

/**
 * Handles uncaught exceptions on the Java side: logs the crash, starts the home activity in a new
 * task, then hands the crash on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "nortarix_crash_handler";
    private static CrashHandler sInstance;

    private CrashHandlerConfiguration mConfiguration;
    private Thread.UncaughtExceptionHandler mPreviousHandler;

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    /**
     * Must run before any crash, since uncaughtException reads the configuration.
     */
    public void init(CrashHandlerConfiguration configuration) {
        mConfiguration = configuration;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init keeps the original handler to hand on to
        if (current != this) {
            mPreviousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName(), throwable);
        try {
            // With no home activity the crash is only logged and handed on.
            if (mConfiguration.getHomeActivity() != null) {
                Intent intent = new Intent(mConfiguration.getContext(), mConfiguration.getHomeActivity());
                // NEW_TASK is needed since the context is the application's; CLEAR_TASK drops the
                // crashed task's activities.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mConfiguration.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not start the home activity", e);
        }
        // The previous handler runs last, after the restart was asked for.
        if (mPreviousHandler != null) {
            mPreviousHandler.uncaughtException(thread, throwable);
        }
    }
}
