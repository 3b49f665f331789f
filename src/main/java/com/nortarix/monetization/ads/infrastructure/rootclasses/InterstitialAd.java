package com.nortarix.monetization.ads.infrastructure.rootclasses;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;

/**
 * What every interstitial shares: its flags, its loading and showing state, and what it does when
 * it opens and closes. A mediator's class requests and presents the ad itself.
 * AdFactory sets the flags after construction, so they are read only when loading and closing.
 */
public abstract class InterstitialAd implements IInterstitialInterface {

    // Interstitial ads can be shown up to an hour after they load
    private static final long EXPIRY_MILLIS = 60 * 60 * 1000L;

    protected final Activity mActivity;
    protected final AdsModule mAdsModule;
    /**
     * On the main looper, so retries run on the main thread; destroy clears the ones still
     * pending.
     */
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper());
    private boolean mIsOnExit;
    private boolean mIsOnStart;
    private boolean mIsStatic;
    private boolean mIsRewarded;
    private boolean mIsLoading;
    private boolean mIsShowing;
    private long mLoadedAt;

    public InterstitialAd(Activity activity, AdsModule adsModule) {
        mActivity = activity;
        mAdsModule = adsModule;
    }

    /**
     * Must end in onLoaded or onLoadFailed, or mIsLoading stays true and load never asks again.
     */
    protected abstract void requestAd();

    /**
     * Should lead to onOpened and onClosed; onClosed clears isShowing and answers C++.
     */
    protected abstract void presentAd();

    protected abstract void dropAd();

    // A loaded ad is kept until it expires, so a second load asks for nothing
    @Override
    public void load() {
        // An expired ad passes this check and is requested again; a load already under way is
        // never doubled.
        if (mIsLoading || (isLoaded() && !isExpired()))
            return;
        mIsLoading = true;
        Logger.logmsg(getTags(), "Loading %s with ad unit id [%s]", getClass().getSimpleName(), getAdUnitId());
        requestAd();
    }

    @Override
    public void show() {
        if (!isLoaded()) {
            Logger.logmsg(getTags(), "%s asked to show but not loaded", getClass().getSimpleName());
            return;
        }
        // Set before presentAd, so isShowing is true while the SDK opens its screen.
        mIsShowing = true;
        Logger.logmsg(getTags(), "Showing %s. static [%b], exit [%b], start [%b], rewarded [%b]", getClass().getSimpleName(), mIsStatic, mIsOnExit, mIsOnStart, mIsRewarded);
        presentAd();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public boolean isExpired() {
        // elapsedRealtime keeps counting through deep sleep, so time with the screen off counts
        // toward the hour.
        return isLoaded() && SystemClock.elapsedRealtime() - mLoadedAt > EXPIRY_MILLIS;
    }

    // A full-screen ad has nothing to pause; the SDK's own screen follows the activity
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void destroy() {
        // Pending retries go first, so none can reload after dropAd.
        mRetryHandler.removeCallbacksAndMessages(null);
        dropAd();
    }

    @Override
    public void setIsOnExit(boolean isOnExit) {
        mIsOnExit = isOnExit;
    }

    @Override
    public void setIsOnStart(boolean isOnStart) {
        mIsOnStart = isOnStart;
    }

    @Override
    public void setIsStatic(boolean isStatic) {
        mIsStatic = isStatic;
    }

    /**
     * Not in the interface, so it is set through this class; it changes tags and what onLoaded,
     * onLoadFailed and onClosed tell C++.
     */
    public void setIsRewarded(boolean isRewarded) {
        mIsRewarded = isRewarded;
    }

    protected boolean isOnExit() {
        return mIsOnExit;
    }

    protected String[] getTags() {
        // Rewarded wins over exit, and exit over static; an ad with several flags gets only the
        // first match's extra tag.
        if (mIsRewarded)
            return new String[]{"AdMobAds_Interstitial", "rewarded_interstitial"};
        if (mIsOnExit)
            return new String[]{"AdMobAds_Interstitial", Logger.INTER_EXIT};
        if (mIsStatic)
            return new String[]{"AdMobAds_Interstitial", Logger.INTER_STATIC};
        return new String[]{"AdMobAds_Interstitial"};
    }

    // A rewarded one also tells whether a video is now available
    protected void onLoaded() {
        mIsLoading = false;
        // Starts the hour that isExpired measures.
        mLoadedAt = SystemClock.elapsedRealtime();
        Logger.logmsg(getTags(), "%s loaded", getClass().getSimpleName());
        if (mIsRewarded)
            mAdsModule.callBackVideoAvailableChanged(this, true);
    }

    protected void onLoadFailed(String reason) {
        mIsLoading = false;
        Logger.logmsg(getTags(), "%s failed to load because [%s]. Retrying in %d ms", getClass().getSimpleName(), reason, AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
        if (mIsRewarded)
            mAdsModule.callBackVideoAvailableChanged(this, false);
        // Retries without limit, one per failure, each after DELAY_MILLIS_ON_LOAD_FAIL; load's own
        // guard skips a retry when a load is already under way.
        mRetryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
    }

    protected void onOpened() {
        Logger.logmsg(getTags(), "%s opened", getClass().getSimpleName());
        // Lets AdsModule react to the interstitial's opening.
        mAdsModule.onInterstitialOpened();
    }

    // C++ waits for this answer: a rewarded one ends as a watched video, the others as a dismissed
    // interstitial
    protected void onClosed() {
        mIsShowing = false;
        Logger.logmsg(getTags(), "%s closed", getClass().getSimpleName());
        // Posted to the UI thread, so it may run after the callback below.
        mAdsModule.getPreInterstitialPreLayer().removePreInterstitial(mActivity);
        if (mIsRewarded) {
            // A closed rewarded interstitial always counts as watched, never skipped.
            AdsModule.setVideoSkipped(false);
            mAdsModule.callBackVideoEnded();
        } else {
            mAdsModule.callBackDismissInterstitialAd();
        }
        // The next ad is requested at once, so one can be ready for the next show.
        load();
    }
}
