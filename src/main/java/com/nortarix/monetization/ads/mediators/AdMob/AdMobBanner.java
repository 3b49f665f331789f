/*
 * Wraps one AdMob AdView, which create builds and starts loading, and which show attaches at the
 * bottom centre of a given container on the UI thread. show attaches it only while C++ has asked
 * for it through setShouldShowFromCpp. remove detaches it from whichever parent holds it. Load
 * failures call load again after AdsModule.DELAY_MILLIS_ON_LOAD_FAIL through a main-looper
 * handler, and mIsLoading keeps one request in flight at a time. create must run first: until then
 * the view and the size are null.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.AdType;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AdsUnitProvider;
import com.nortarix.monetization.ads.infrastructure.interfaces.IBannerInterface;

/**
 * AdMob's banner at the bottom of the game, shown while C++ wants it.
 */
public class AdMobBanner implements IBannerInterface {

    private static final String TAG = "AdMobAds";

    private final Activity mActivity;
    /**
     * Main-looper handler for the delayed retries; destroy drops any that are still pending.
     */
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper());
    private AdView mAdView;
    private AdSize mAdSize;
    /**
     * Guards load so a refresh or retry during a request sends nothing new.
     */
    private boolean mIsLoading;
    /**
     * Set on the first successful load; no code here sets it back to false.
     */
    private boolean mIsLoaded;
    /**
     * Written by C++; show reads it inside its posted task, so the value when that task runs
     * decides.
     */
    private boolean mShouldShowFromCpp;

    public AdMobBanner(Activity activity, AdsModule adsModule) {
        mActivity = activity;
    }

    // Loads right away so that the banner is ready when C++ asks for it
    @Override
    public void create() {
        // The remote config picks between an adaptive size and SMART_BANNER.
        if (RemoteConfigManger.getInstance().shouldUseAdaptiveBanners()) {
            // The adaptive size takes the screen's width in dp
            DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
            // Example: 1080 pixels wide at density 2.75 gives 392.7, and the int cast makes it 392
            // dp.
            mAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, (int) (metrics.widthPixels / metrics.density));
        } else {
            mAdSize = AdSize.SMART_BANNER;
        }
        mAdView = new AdView(mActivity);
        mAdView.setAdSize(mAdSize);
        mAdView.setAdUnitId(AdsUnitProvider.getAdUnit(mActivity, AdType.BANNER));
        // The listener is set before the first load so that load's result reaches it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mIsLoading = false;
                mIsLoaded = true;
                Logger.logmsg(TAG, "Banner loaded with ad unit id [%s]", mAdView.getAdUnitId());
            }

            // A failed refresh keeps the ad that is already there
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mIsLoading = false;
                Logger.logmsg(TAG, "Banner failed to load because [%s]. Retrying in %d ms", loadAdError.getMessage(), AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
                mRetryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load();
                    }
                }, AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
            }
        });
        load();
    }

    @Override
    public void load() {
        // Before create there is no view, so nothing loads; during a request a second call is
        // dropped, and a retry comes back here after the failure has cleared mIsLoading.
        if (mAdView == null || mIsLoading)
            return;
        mIsLoading = true;
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show(final ViewGroup contentView) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both checks run when the posted task runs, not when show is called, so a
                // setShouldShowFromCpp(false) that comes first still stops it.
                if (!mShouldShowFromCpp || mAdView == null)
                    return;
                // Adding only a parentless view avoids the exception Android throws when a view
                // that already has a parent is added; a banner already attached is only made
                // visible.
                if (mAdView.getParent() == null)
                    contentView.addView(mAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                mAdView.setVisibility(View.VISIBLE);
                Logger.logmsg(TAG, "Banner shown");
            }
        });
    }

    @Override
    public void remove(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the banner from its actual parent, which need not be the container
                // passed to show.
                if (mAdView != null && mAdView.getParent() != null) {
                    ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                    Logger.logmsg(TAG, "Banner removed");
                }
            }
        });
    }

    // Shows it again only if C++ still wants it
    @Override
    public void refresh(ViewGroup contentView) {
        load();
        show(contentView);
    }

    @Override
    public int getHeight() {
        // Pixel height of the chosen size on this activity's screen; mAdSize is set only in
        // create.
        return mAdSize.getHeightInPixels(mActivity);
    }

    @Override
    public void setShouldShowFromCpp(boolean shouldShow) {
        mShouldShowFromCpp = shouldShow;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public boolean isShowing() {
        // Showing here means attached to a parent, whatever the view's visibility.
        return mAdView != null && mAdView.getParent() != null;
    }

    // A banner renews its own ad
    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public void onPause() {
        if (mAdView != null)
            mAdView.pause();
    }

    @Override
    public void onResume() {
        if (mAdView != null)
            mAdView.resume();
    }

    @Override
    public void destroy() {
        // Pending retries are dropped first so that none calls load on a destroyed view.
        mRetryHandler.removeCallbacksAndMessages(null);
        if (mAdView != null)
            mAdView.destroy();
    }
}
