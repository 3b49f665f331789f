/*
 * Contract for interstitial mediators such as IronSourceInterstitial: create, load, show and
 * destroy, plus state queries and two optional listeners, a Google ads AdListener and the module's
 * own listener.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import com.google.android.gms.ads.AdListener;

public interface InterstitialInterface {
    void create();
    void create(int simpliAdFlags);
    void destroy();
    boolean hasAdListener();
    boolean hasInterstitialInterface();
    boolean isLoaded();
    boolean isLoading();
    boolean isShowing();
    void load();

    void setAdListener(AdListener adListener);

    void setListener(InterstitialListenerInterface listener);
    void show();
}
