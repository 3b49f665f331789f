package bubble.escape;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import bubble.escape.main.BubbleShooterOriginal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as Android does (the manifest's launcher intent) and lets the engine's thread
 * run; reads the calls that reached C++.
 */
public class GameLauncher {

    public static ActivityController<BubbleShooterOriginal> start() {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity, found as Android would find it.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Every device has one; the ads read it for the consent SDK's test device
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "3a5f1c2b7d9e0f48");
        ActivityController<BubbleShooterOriginal> controller =
                Robolectric.buildActivity(BubbleShooterOriginal.class, launcher).setup();
        runEngineThread();
        return controller;
    }

    public static BubbleShooterOriginal launch() {
        return start().get();
    }

    /**
     * The engine's thread is the main looper in the engine's stand-in.
     */
    public static void runEngineThread() {
        // idle() runs every queued task, including ones posted meanwhile, so a task that posts
        // itself forever never lets it return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs at most the given number of the engine's tasks, for work that may post itself again.
     */
    public static void runEngineThreadAtMost(int tasks) {
        // Stops early once the queue is empty.
        for (int i = 0; i < tasks && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * The device loses its network.
     */
    public static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network reads as no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * The callbacks to C++ that ran, as "Class.method[args]".
     */
    public static List<String> callsToCpp() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallBackExecutorManager")) {
            if (item.msg.startsWith("Calling ")) {
                // The regex strips the lowercase package prefix:
                // "com.nortarix.monetization.ads.AdsModule.run[1]" becomes "AdsModule.run[1]". The
                // capitalised class name ends the match.
                calls.add(item.msg.substring("Calling ".length()).replaceAll("^([a-z0-9_]+\\.)+", ""));
            }
        }
        return calls;
    }
}
