/*
 * Supplies the AdMob parts of the shared InterstitialAd flow: the ad unit, the load request, the
 * show and the drop. requestAd stores the loaded ad and reports through onLoaded or onLoadFailed.
 * presentAd takes the stored ad and reports onOpened and onClosed from the SDK's full-screen
 * callback. isLoaded is true only while an ad is stored, so taking it in presentAd makes the
 * instance unloaded at once.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdType;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AdsUnitProvider;
import com.nortarix.monetization.ads.infrastructure.rootclasses.InterstitialAd;

/**
 * AdMob's interstitial: the main one, the exit one (its own ad unit) and the static one.
 */
public class AdMobInterstitial extends InterstitialAd {

    /**
     * Fully qualified because the base class has the same simple name; null means there is nothing
     * to show.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;

    public AdMobInterstitial(AdsModule adsModule, Activity activity) {
        super(activity, adsModule);
    }

    @Override
    public String getAdUnitId() {
        // The exit variant reads its ad unit from string resources rather than from
        // AdsUnitProvider.
        if (isOnExit())
            return mActivity.getString(R.string.admob_interstitial_exit_id);
        return AdsUnitProvider.getAdUnit(mActivity, AdType.INTERSTITIAL);
    }

    @Override
    public boolean isLoaded() {
        return mInterstitialAd != null;
    }

    @Override
    protected void requestAd() {
        // getAdUnitId is read at request time, so the exit flag at that moment picks the unit.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(mActivity, getAdUnitId(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                onLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Clears any earlier ad so isLoaded reports false after a failed load.
                mInterstitialAd = null;
                onLoadFailed(loadAdError.getMessage());
            }
        });
    }

    // An ad shows only once; the next one loads when this one closes
    @Override
    protected void presentAd() {
        com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = mInterstitialAd;
        mInterstitialAd = null;
        // The callback is set before show so the opened and closed reports reach the base class.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                onOpened();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                onClosed();
            }
        });
        interstitialAd.show(mActivity);
    }

    @Override
    protected void dropAd() {
        // Dropping the stored ad makes isLoaded false until the next successful load.
        mInterstitialAd = null;
    }
}
