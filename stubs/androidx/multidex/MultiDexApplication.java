package androidx.multidex;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for AndroidX MultiDexApplication: an Application that installs MultiDex.
 */
public class MultiDexApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
