/*
 * Immutable settings made through the nested Builder. The constructor is private, so build is the
 * only way to get one, and both fields are final once built.
 */
package com.nortarix.global_module.crashhandler;

import android.app.Activity;
import android.content.Context;

/**
 * What the crash handler needs: the app's context and the activity to start after a crash.
 */
public class CrashHandlerConfiguration {

    private final Context mContext;
    private final Class<? extends Activity> mHomeActivity;

    private CrashHandlerConfiguration(Builder builder) {
        mContext = builder.mContext;
        mHomeActivity = builder.mHomeActivity;
    }

    public Context getContext() {
        return mContext;
    }

    public Class<? extends Activity> getHomeActivity() {
        return mHomeActivity;
    }

    public static class Builder {

        private final Context mContext;
        private Class<? extends Activity> mHomeActivity;

        public Builder(Context context) {
            // Keeps the application context rather than the one passed in, so the configuration
            // never holds an activity. A null context throws here.
            mContext = context.getApplicationContext();
        }

        public Builder setHomeActivity(Class<? extends Activity> homeActivity) {
            // Optional. If it is never set, getHomeActivity is null and the crash handler starts
            // no activity.
            mHomeActivity = homeActivity;
            return this;
        }

        public CrashHandlerConfiguration build() {
            return new CrashHandlerConfiguration(this);
        }
    }
}
