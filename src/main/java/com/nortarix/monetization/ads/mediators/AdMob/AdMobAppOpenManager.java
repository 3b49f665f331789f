/*
 * Keeps one app open ad ready and shows it when the game's activity comes back from the
 * background. The constructor registers the manager for the application's activity lifecycle
 * callbacks. onActivityStarted and onActivityStopped keep a count of started activities, and a
 * drop to zero marks the app as backgrounded. onActivityResumed for the game's activity then calls
 * showAdIfAvailable, which hands the stored ad to the SDK, clears the field and reloads through
 * fetchAd once the ad is dismissed. A failed load makes fetchAd schedule itself again after
 * AdsModule.DELAY_MILLIS_ON_LOAD_FAIL.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdType;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AdsUnitProvider;

/**
 * AdMob's app open ad: kept loaded, and shown when the game comes back to the foreground.
 */
public class AdMobAppOpenManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "nortarix_app_open_ad";
    // App open ads can be shown up to four hours after they load
    private static final long EXPIRY_MILLIS = 4 * 60 * 60 * 1000L;

    private final Activity mActivity;
    /**
     * Runs load retries on the main thread; destroying the game's activity clears every retry
     * still pending.
     */
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper());
    private AppOpenAd mAppOpenAd;
    /**
     * True from the load request until either load callback, so a second fetchAd in between
     * requests nothing.
     */
    private boolean mIsLoading;
    /**
     * True from show until dismissal, so a resume while the ad is on screen does not start a
     * second one.
     */
    private boolean mIsShowing;
    /**
     * Counts activities between onActivityStarted and onActivityStopped across the whole
     * application, not only the game's activity.
     */
    private int mStartedActivities;
    /**
     * Set when the started count falls to zero and cleared on the next resume of the game's
     * activity.
     */
    private boolean mWasInBackground;
    /**
     * elapsedRealtime keeps counting through deep sleep, so time with the screen off counts toward
     * expiry.
     */
    private long mLoadedAt;

    public AdMobAppOpenManager(Activity activity, AdsModule adsModule) {
        mActivity = activity;
        // Registering on the application lets the counter see every activity of the app from
        // construction on.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void fetchAd() {
        // Returns when a load is in flight or a fresh ad waits, so the retry, the dismissal and a
        // resume without an ad can all call this freely.
        if (mIsLoading || isAdAvailable())
            return;
        mIsLoading = true;
        String adUnitId = AdsUnitProvider.getAdUnit(mActivity, AdType.APP_OPEN);
        Logger.logmsg(TAG, "Loading app open ad with ad unit id [%s]", adUnitId);
        AppOpenAd.load(mActivity, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                mIsLoading = false;
                mAppOpenAd = appOpenAd;
                mLoadedAt = SystemClock.elapsedRealtime();
                Logger.logmsg(TAG, "App open ad loaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mIsLoading = false;
                Logger.logmsg(TAG, "App open ad failed to load because [%s]. Retrying in %d ms", loadAdError.getMessage(), AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
                // The retry passes through the same guards, so it asks for nothing if another load
                // began or an ad arrived meanwhile.
                mRetryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchAd();
                    }
                }, AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
            }
        });
    }

    private boolean isAdAvailable() {
        // Example: loaded at 1,000 ms and checked at 14,401,000 ms gives a difference of
        // 14,400,000, still available; one more millisecond makes it expired. A null ad is never
        // available.
        return mAppOpenAd != null && SystemClock.elapsedRealtime() - mLoadedAt <= EXPIRY_MILLIS;
    }

    // An ad shows only once; the next one loads when this one closes
    private void showAdIfAvailable() {
        // Premium users never see the ad, and an ad on screen is not stacked with another.
        if (AdsModule.isPremium() || mIsShowing) {
            Logger.logmsg(TAG, "Not showing app open ad. premium [%b], showing [%b]", AdsModule.isPremium(), mIsShowing);
            return;
        }
        if (!isAdAvailable()) {
            Logger.logmsg(TAG, "No app open ad to show");
            // A missing or expired ad fails isAdAvailable, so fetchAd loads a new one for the next
            // return.
            fetchAd();
            return;
        }
        AppOpenAd appOpenAd = mAppOpenAd;
        // Clearing the field first makes isAdAvailable false, so the fetchAd in the dismissal
        // callback is not skipped.
        mAppOpenAd = null;
        mIsShowing = true;
        // The callback is set before show so the dismissal that clears mIsShowing and starts the
        // reload is not missed.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mIsShowing = false;
                Logger.logmsg(TAG, "App open ad closed");
                fetchAd();
            }
        });
        Logger.logmsg(TAG, "Showing app open ad");
        appOpenAd.show(mActivity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        mStartedActivities++;
    }

    // The app is in the background once none of its activities is started; an ad screen of the
    // app over the game keeps it in the foreground
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Pre-decrement: the last activity to stop brings the count from 1 to 0.
        if (--mStartedActivities == 0)
            mWasInBackground = true;
    }

    // Only a return of the game's activity from the background shows the ad, not its first start
    // nor a return from a screen that the game itself opened (CrossPromotion.nativeOpened)
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (activity == mActivity) {
            // Example: the player switches to another app, the count reaches 0 and the flag is
            // true; on return with isNativeOpened false the ad shows, but if the game opened that
            // screen itself, isNativeOpened is true and nothing shows.
            boolean returnedFromAnotherApp = mWasInBackground && !CrossPromotion.isNativeOpened;
            mWasInBackground = false;
            // Both flags are reset on each resume of the game's activity, so they describe only
            // the latest trip away.
            CrossPromotion.isNativeOpened = false;
            if (returnedFromAnotherApp)
                showAdIfAvailable();
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity == mActivity) {
            // Only the game's activity unregisters the manager; pending retries are dropped so
            // none runs against the destroyed activity.
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            mRetryHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
