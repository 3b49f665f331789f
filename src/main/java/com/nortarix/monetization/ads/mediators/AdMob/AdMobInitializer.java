/*
 * Sets up ad SDKs when constructed and then answers the initializer contract for AdMob. The
 * constructor runs the six Reskinner_ steps in order. Only Reskinner_Fyber does any work: it
 * initializes the Inneractive SDK with AdsModule._activity. The constructor then marks the object
 * initialized. setListener reports banner, interstitial and rewarded video as ready straight away,
 * while the banner and interstitial queries here return false.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.util.Log;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.Interfaces.InitializerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InitializerListenerInterface;

/**
 * Class used for AdMob SDK initialization
 */

public class AdMobInitializer implements InitializerInterface {
    private boolean rewardedVideoInitiallized = false;
    private InitializerListenerInterface mInitializationListener;
    private boolean isInitialized = false;

    /**
     * Reads AdsModule._activity during construction, so that field has to hold the activity before
     * this object is built.
     */
    public AdMobInitializer() {
        Reskinner_Flurry();
        Reskinner_Applovin();
        Reskinner_AOL();
        Reskinner_Fyber();
        Reskinner_MoPub();
        Reskinner_Smaato();
        isInitialized = true;
    }

    @Override
    public boolean bannerInitialized() {
        return false;
    }

    @Override
    public boolean interstitialInitialized() {
        return false;
    }

    @Override
	public void initBanner() {
    }

    @Override
	public void initInterstitial() {
    }

    @Override
	public boolean rewardedVideoInitialized() {
        return rewardedVideoInitiallized;
    }

    @Override
	public void initRewardedVideo() {
    }

    /**
     * Stores the listener and fires all three ready callbacks at once under the AdMob mediator
     * name; a null listener throws NullPointerException at the first callback.
     */
    @Override
    public void setListener(InitializerListenerInterface listener) {
        String name = AdsModule.Mediators.AdMob.name();
        mInitializationListener = listener;
        listener.interstitialInitialized(name);
        listener.bannerInitialized(name);
        listener.rewardedVideoInitialized(name);
    }

    private void Reskinner_Flurry() {
    }

    private void Reskinner_Applovin() {
    }

    private void Reskinner_AOL() {
    }

    private void Reskinner_Fyber() {
        InneractiveAdManager.initialize(AdsModule._activity, "YOUR_FYBER_APP_ID");
    }

    private void Reskinner_MoPub() {
    }

    private void Reskinner_Smaato() {
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    private void trackingLog(String functionName, String param) {
        Log.i("Corvin", functionName + " : AdMob Init : " + param);
    }
}
