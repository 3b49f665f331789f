package androidx.multidex;

import android.content.Context;

/**
 * Stand-in for AndroidX MultiDex (not on the registries this build reaches). From API 21, the
 * app's minimum, the platform loads every dex file itself, so there is nothing to install.
 */
public class MultiDex {

    public static void install(Context context) {
    }
}
