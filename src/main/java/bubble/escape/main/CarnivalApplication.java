package bubble.escape.main;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import bubble.escape.analytics.AppsFlyerAnalytics;

import com.nortarix.global_module.ANRhandler.ANRhandler;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.crashhandler.CrashHandler;
import com.nortarix.global_module.crashhandler.CrashHandlerConfiguration;
import com.nortarix.global_module.utils.SharedPreferncesManager;


/**
 * Custom application class. Sets up logging, crash handling and the AppsFlyer SDK.
 */
public class CarnivalApplication extends MultiDexApplication
{

    private static final String TAG = "CarnivalApplication";



    public AppsFlyerAnalytics _AppsFlyerAnalytics;
    public static int GENERAL_TRACKER = 0;



    public enum TrackerName
    {
        APP_TRACKER,
        GLOBAL_TRACKER,
    }


    /**
     * MultiDex must be installed here, before onCreate, so classes in secondary dex files can
     * load.
     */
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    @Override
    public void onCreate()
    {
        super.onCreate();

        // SharedPreferencesManager init should be the first init to initialized from the application
        SharedPreferncesManager.init(this);
        // Both logging switches read the same "logging_enabled" key with default false.
        Logger.setJavaLogFlagEnable(SharedPreferncesManager.getBool("logging_enabled", false));

        CrashHandlerConfiguration config = new CrashHandlerConfiguration.Builder(this)
                .setHomeActivity(BubbleShooterOriginal.class).build();
        //handle crashes on JAVA side
        CrashHandler.getInstance().init(config);

        // ANR handling is created only when ANRhandler.isActive is set.
        if(ANRhandler.isActive)
        {
            //handle ANR crash
            ANRhandler.create();
        }

        //start logger after our crash handler loaded
        Logger.sLoggingEnabled = SharedPreferncesManager.getBool("logging_enabled", false);


        /*init app flyer*/
        _AppsFlyerAnalytics = AppsFlyerAnalytics.getInstance();
        // AppsFlyer is initialised only when enabled; otherwise the skip is just logged.
        if ((_AppsFlyerAnalytics.isEnabled()))
        {
            Logger.logmsg("nortarix_appsflyer","Carnival app asking to init AppsFlyer SDK");
            _AppsFlyerAnalytics.initAppsFlyer(CarnivalApplication.this);
        }
        else
        {
            Logger.logmsg("nortarix_appsflyer","AppsFlyer is not enabled");
        }
    }
}
