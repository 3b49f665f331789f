/*
 * The one contract that the shared ads and global modules use to reach the game. It is reached as
 * AdsModule.sBridge: InterstitialPreLayer reads its background drawable through it, and
 * MonetizationStatsManager and onCocosLoaded read preferences through it.
 */
package com.nortarix.global_module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * What the shared modules need from the game: its activity, views, preferences and ad state, the
 * queue of callbacks to C++, and the report and tracking hooks.
 */
public interface BridgeInterfaceHeader {

    /**
     * Takes the same arguments as NativeMethodsExecutorManager.addToQueue: a class, the name of a
     * static method, and type and value arrays paired by position.
     */
    void addToNativeMethodsQueue(String className, String methodName, Class[] parameterTypes, Object[] paramsValues);

    Activity getActivity();

    ViewGroup getActivityContentView();

    Drawable getBgDrawable();

    Context getContext();

    FirebaseAnalytics getFireBaseAnalyticsInstance();

    /**
     * The preferences that the ad-failure counts and the stored consent answer are kept in.
     */
    SharedPreferences getSharedPreferncesInstance();

    boolean hasVideoAd();

    boolean isCocosLoaded();

    void reportEventBannerShown(String locationOrAdType);

    void reportEventInterstitialShown(String locationOrAdType);

    void reportEventBannerTap(String locationOrAdType);

    void reportEventInterstitialTap(String locationOrAdType);

    void reportEventAdOpenTap();

    void reportVideoStarted(String VideoType);

    void reportVideoEnded(String VideoType);

    void reportVideoTap(String VideoType);

    void trackEventAppsFlyerPaidEvent(String currency, long eventValue, String Sku, int orderCount, String orderId, String source);

    ActivityResultLauncher<String> getRequestPermissionLauncher();
}
