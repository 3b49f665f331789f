package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

/**
 * Stand-in for the Google Mobile Ads SDK's MobileAds (an ad service this build cannot reach): the
 * SDK's start, answered on the main looper with the SDK itself as the one ready adapter; the app
 * volume of ads; the request configuration that every ad request uses.
 */
public class MobileAds {

    private static final String TAG = "Ads";

    private static RequestConfiguration sRequestConfiguration = new RequestConfiguration.Builder().build();

    /**
     * Context ignored; the only adapter reported is MobileAds itself, not the SDK's mediation
     * adapters.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final long startedAt = SystemClock.elapsedRealtime();
        new Handler(Looper.getMainLooper()).post(() -> {
            int latency = (int) (SystemClock.elapsedRealtime() - startedAt);
            AdapterStatus status = new AdapterStatus(AdapterStatus.State.READY, "Ready", latency);
            listener.onInitializationComplete(new InitializationStatus(
                    Collections.singletonMap(MobileAds.class.getName(), status)));
        });
    }

    public static void setAppVolume(float volume) {
        Log.i(TAG, "App volume of ads set to " + volume);
    }

    public static RequestConfiguration getRequestConfiguration() {
        return sRequestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        sRequestConfiguration = requestConfiguration;
        Log.i(TAG, "Request configuration set: " + requestConfiguration);
    }
}
