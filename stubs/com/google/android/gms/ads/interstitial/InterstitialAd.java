package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/**
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd (an ad service this build cannot reach):
 * see FullScreenAd for how it loads and shows.
 */
public class InterstitialAd extends FullScreenAd {

    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        answerLoad(adUnitId, callback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
