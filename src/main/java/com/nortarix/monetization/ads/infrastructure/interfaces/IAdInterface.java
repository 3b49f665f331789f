package com.nortarix.monetization.ads.infrastructure.interfaces;

/**
 * What AdsModule does with every ad object: load it, ask its state, pass on the lifecycle.
 */
public interface IAdInterface {

    void load();

    boolean isLoaded();

    boolean isShowing();

    /**
     * In InterstitialAd this is true only for an ad that is also loaded.
     */
    boolean isExpired();

    void onPause();

    void onResume();

    void destroy();
}
