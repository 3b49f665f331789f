package com.nortarix.monetization.ads.infrastructure.interfaces;

/**
 * How the ad objects tell the game (C++) that a full-screen ad ended or that video availability
 * changed.
 */
public interface ICallBacksToCpp {

    void callBackDismissInterstitialAd();

    /**
     * adObject is the ad whose availability changed; InterstitialAd passes itself.
     */
    void callBackVideoAvailableChanged(IAdInterface adObject, boolean isAvailable);

    void callBackVideoEnded();
}
