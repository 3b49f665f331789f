/*
 * Static factory that turns the mediator choices held in AdsModule's static fields into AdMob ad
 * objects for banners, interstitials, waterfall fallback interstitials, rewarded interstitials and
 * rewarded videos. Each method passes the activity and the AdsModule instance to the chosen
 * class's constructor and returns the object behind an interface type. Banner and rewarded-video
 * creation return null when the configured mediator has no matching case. Interstitial creation
 * returns null for NONE and for any other mediator that is not ADMOB, so callers have to
 * null-check the result.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.infrastructure.interfaces.IBannerInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.IRewardedVideoInterface;
import com.nortarix.monetization.ads.infrastructure.rootclasses.InterstitialAd;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobBanner;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobInterstitial;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobInterstitialForFallBack;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobInterstitialForFallBackStatic;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobRewardedInterstitial;
import com.nortarix.monetization.ads.mediators.AdMob.AdMob_RewardedVideo;

public class AdFactory {

    /**
     * Returns an AdMobBanner only when the banner mediator is ADMOB and isStatic is false; a
     * static request or any other mediator leaves the result null.
     */
    public static IBannerInterface createBanner(Activity activity, AdsModule adsModule , boolean isStatic) {

        IBannerInterface bannerAd = null;

        switch(AdsModule.mBannerMediator) {

            case ADMOB:
                if  (!isStatic) {
                    bannerAd = new AdMobBanner(activity, adsModule);

                }
                break;
        }

        return bannerAd;
    }


    public static IInterstitialInterface createInterstitial(Activity activity, AdsModule adsModule, boolean isStatic, boolean isOnExit, boolean isOnStart) {
        IInterstitialInterface interstitialAd = null;
        Logger.logmsg("AdMobAds_Interstitial","Got a call to create inter static [%b], exit [%b], start [%b]. Mediator is [%s]"
        , isStatic, isOnExit, isOnStart, AdsModule.mInterstitialMediator.name());
        switch (AdsModule.mInterstitialMediator) {

            case ADMOB: {
                interstitialAd = new AdMobInterstitial(adsModule, activity);
                break;
            }

            case NONE:
            {
                Logger.logmsg("AdMobAds_Interstitial", "Case None");
                break;
            }
            default: {
                Logger.logmsg("AdMobAds_Interstitial", "Case Default");
                break;
            }
        }

        // The placement flags are copied onto the ad only after a concrete object exists, so a
        // null result carries none of them.
        if(interstitialAd != null){
            interstitialAd.setIsOnExit(isOnExit);
            interstitialAd.setIsOnStart(isOnStart);
            interstitialAd.setIsStatic(isStatic);
        }

        return interstitialAd;
    }



    /**
     * The configured mediator is not consulted here: isStatic alone picks between the static and
     * the regular AdMob fallback class, so this never returns null.
     */
    public static IInterstitialInterface createInterstitialForWaterFall(Activity activity, AdsModule adsModule, boolean isStatic) {

        if (isStatic) {
            return new AdMobInterstitialForFallBackStatic(activity, adsModule);
        } else {
            return new AdMobInterstitialForFallBack(activity, adsModule);

        }
    }



    /**
     * Both branches build the same AdMobRewardedInterstitial, and only the non-static one is
     * flagged as rewarded. With isStatic true the rewarded flag stays as the constructor left it.
     */
    public static IInterstitialInterface createInterstitialRewarded(Activity activity, AdsModule adsModule, boolean isStatic) {
        InterstitialAd interstitialAd = null;

        if (isStatic) {
            interstitialAd = new AdMobRewardedInterstitial(activity, adsModule);
        } else {
            interstitialAd = new AdMobRewardedInterstitial(activity, adsModule);
            interstitialAd.setIsRewarded(true);
        }

        return interstitialAd;
    }



    public static IRewardedVideoInterface createRewardedVideo(Activity activity, AdsModule adsModule, boolean isStatic) {
        IRewardedVideoInterface rewardedVideo = null;

        switch(AdsModule.mRvMediator) {
            case ADMOB:
            {
                rewardedVideo = new AdMob_RewardedVideo(activity, adsModule);
                break;
            }
        }

        return rewardedVideo;
    }




}
