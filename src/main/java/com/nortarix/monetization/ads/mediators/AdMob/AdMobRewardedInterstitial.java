/*
 * Feeds the shared InterstitialAd flow with AdMob's rewarded interstitial format, using the
 * REWARDED_INTERSTITIAL ad unit. requestAd stores a loaded ad in mRewardedInterstitialAd and
 * reports through onLoaded or onLoadFailed. presentAd takes the stored ad, reports onOpened and
 * onClosed, and only logs the earned reward. isLoaded follows whether an ad is stored, so it turns
 * false as soon as presentAd or dropAd runs.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdType;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AdsUnitProvider;
import com.nortarix.monetization.ads.infrastructure.rootclasses.InterstitialAd;

/**
 * AdMob's rewarded interstitial, shown in place of a rewarded video that has no fill.
 */
public class AdMobRewardedInterstitial extends InterstitialAd {

    /**
     * The stored ad; null between a show or drop and the next successful load.
     */
    private RewardedInterstitialAd mRewardedInterstitialAd;

    public AdMobRewardedInterstitial(Activity activity, AdsModule adsModule) {
        super(activity, adsModule);
    }

    @Override
    public String getAdUnitId() {
        return AdsUnitProvider.getAdUnit(mActivity, AdType.REWARDED_INTERSTITIAL);
    }

    @Override
    public boolean isLoaded() {
        return mRewardedInterstitialAd != null;
    }

    @Override
    protected void requestAd() {
        // The ad unit is read at each request, so a change in AdsUnitProvider applies from the
        // next load.
        RewardedInterstitialAd.load(mActivity, getAdUnitId(), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                mRewardedInterstitialAd = rewardedInterstitialAd;
                onLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Clears any earlier ad so isLoaded reports false after a failed load.
                mRewardedInterstitialAd = null;
                onLoadFailed(loadAdError.getMessage());
            }
        });
    }

    // An ad shows only once; the next one loads when this one closes
    @Override
    protected void presentAd() {
        RewardedInterstitialAd rewardedInterstitialAd = mRewardedInterstitialAd;
        mRewardedInterstitialAd = null;
        // The callback is set before show so the opened and closed reports reach the base class.
        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                onOpened();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                onClosed();
            }
        });
        // The reward is only logged under the base class's tags; nothing is granted here.
        rewardedInterstitialAd.show(mActivity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                Logger.logmsg(getTags(), "User earned the reward of the rewarded interstitial");
            }
        });
    }

    @Override
    protected void dropAd() {
        // Dropping the stored ad makes isLoaded false until the next successful load.
        mRewardedInterstitialAd = null;
    }
}
