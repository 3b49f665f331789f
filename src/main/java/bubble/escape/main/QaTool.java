/*
 * Recognises QA devices by looking up the device's Android ID in a fixed, read-only map of IDs to
 * tester names. It can also show a dialog refusing cheats on other devices. The instance is cached
 * through a weak reference, so getInstance may build a fresh one after garbage collection; the
 * instance holds no state of its own. The activity comes from BubbleShooterOriginal._activity.
 * When that activity is missing, destroyed or finishing, the ID becomes a placeholder that matches
 * no entry.
 */
package bubble.escape.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import bubble.escape.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class QaTool {

    private final static Map<String, String> DEVICES;

    static {
        // The anonymous HashMap subclass fills itself in its initializer; wrapping it as
        // unmodifiable means the lookup table cannot change after class load.
        Map<String, String> aMap = new HashMap<String, String>() {
            {
                put("0b13a95b3154e408", "Tester One");
                put("0d48276fc9c23a46", "Tester Two");
                put("72fed27c4ecfbee7", "Tester One");
                put("b5650af68cb14e2d", "Tester Three");
            }
        };
        DEVICES = Collections.unmodifiableMap(aMap);
    }

    private static byte mIsQaDevice;

    private static WeakReference<QaTool> sInstance;

    private static Activity getActivity() {
        return BubbleShooterOriginal._activity;
    }


    private String getAndroidId() {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            // The placeholder is not a key in DEVICES, so isQaDevice answers false whenever the
            // activity is unusable.
            return "Unknown_android_id";
        }

        Context aAppContext = getActivity().getApplicationContext();
        if (aAppContext == null) {
            return "Unknown_android_id";
        }

        ContentResolver aContentResolver = aAppContext.getContentResolver();
        if (aContentResolver == null) {
            return "Unknown_android_id";
        }

        // Settings.Secure.getString may return null; isQaDevice checks for that before the lookup.
        return Settings.Secure.getString(aContentResolver, Settings.Secure.ANDROID_ID);
    }


    public static QaTool getInstance() {

        QaTool instance = sInstance != null ? sInstance.get() : null;
        if (instance == null) {
            instance = new QaTool();
            sInstance = new WeakReference<>(instance);
        }

        return instance;
    }


    public static boolean isQaDevice() {
        String aDeviceID = getInstance().getAndroidId();
        return aDeviceID != null && DEVICES.containsKey(aDeviceID);
    }

    public void logDeviceId() {
        Log.i("nortarix_android_id", String.format(Locale.getDefault(), "Device id is [%s]", getAndroidId()));
    }


    public static void showToastNotQa() {
        // Requires a non-null activity. The dialog is built on the UI thread, cannot be cancelled
        // by touch or back, and is closed only by its NO button.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Device not authorized for cheats")
                        .setMessage("This device is not authorized for cheats.\nAdd device id in Firebase to enable it")
                        .setNegativeButton("NO", null)
                        .setIcon(R.drawable.ic_launcher)
                        .setCancelable(false)
                        .show();
            }
        });
    }

}
