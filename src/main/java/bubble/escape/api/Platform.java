/*
 * Lazily holds one process-wide PlatformApi, a GooglePlatformApi created from the first activity
 * passed in.
 */
package bubble.escape.api;

import android.app.Activity;

import bubble.escape.api.google.GooglePlatformApi;

import com.nortarix.global_module.Logger;

public class Platform {
    private static PlatformApi instance = null;
    public static void createApiInstance(final Activity activity){
        Logger.logmsg("nortarix_google_sign_in", "Creating api instance");
        // Later calls keep the first instance and its activity, even when a different activity is
        // passed.
        if (instance == null){
            instance = new GooglePlatformApi(activity);
        }
    }

    public static PlatformApi getApiInstance(){
        return instance;
    }
}
