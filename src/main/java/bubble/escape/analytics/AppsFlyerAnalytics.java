/*
 * Starts AppsFlyer install attribution through a lazily created singleton. isEnabled tells whether
 * a dev key is set, and initAppsFlyer logs, then starts the SDK for the given application with
 * that key. initAppsFlyer does not check isEnabled itself.
 */
package bubble.escape.analytics;

import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.nortarix.global_module.Logger;

/**
 * Starts install attribution with the AppsFlyer SDK.
 */
public class AppsFlyerAnalytics {

    private static final String DEV_KEY = "appsflyer-dev-key-placeholder";
    private static AppsFlyerAnalytics sInstance;

    public static synchronized AppsFlyerAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerAnalytics();
        }
        return sInstance;
    }

    /**
     * Attribution runs only with a dev key.
     */
    public boolean isEnabled() {
        return !TextUtils.isEmpty(DEV_KEY);
    }

    public void initAppsFlyer(Application application) {
        Logger.logmsg("nortarix_appsflyer", "Starting AppsFlyer SDK");
        AppsFlyerLib.getInstance().start(application, DEV_KEY);
    }
}
