package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;

import com.nortarix.monetization.ads.AdsModule;

/**
 * The interstitial that the waterfall shows when the main (or exit) one is not loaded.
 */
public class AdMobInterstitialForFallBack extends AdMobInterstitial {

    public AdMobInterstitialForFallBack(Activity activity, AdsModule adsModule) {
        super(adsModule, activity);
    }

    @Override
    protected String[] getTags() {
        // A log tag of its own keeps the waterfall's logs apart from the main interstitial's.
        return new String[]{"nortarix_interstitial_waterfall"};
    }
}
