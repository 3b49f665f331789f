package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;

import com.nortarix.monetization.ads.AdsModule;

/**
 * The waterfall's last interstitial, after the fallback, and the static interstitial's fallback.
 */
public class AdMobInterstitialForFallBackStatic extends AdMobInterstitialForFallBack {

    public AdMobInterstitialForFallBackStatic(Activity activity, AdsModule adsModule) {
        super(activity, adsModule);
        // Set in the constructor, so the instance is static from its first use.
        setIsStatic(true);
    }
}
