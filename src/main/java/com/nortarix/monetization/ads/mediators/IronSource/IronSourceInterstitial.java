/*
 * Wraps IronSource's global interstitial API for the mediator layer. load installs an SDK listener
 * that forwards load failure, open, close, show and click events to two optional listeners: the
 * module's InterstitialListenerInterface and a Google AdListener. The same listener tracks whether
 * an ad is on screen, and load then requests an ad unless one is ready. show asks the SDK to
 * display the ready ad. destroy detaches the SDK listeners and clears both local ones.
 */
package com.nortarix.monetization.ads.mediators.IronSource;

import com.google.android.gms.ads.AdListener;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class IronSourceInterstitial implements InterstitialInterface {

    private final String TAG = IronSourceInterstitial.class.getSimpleName();
    /**
     * Set true on show success and false on close or show failure; isShowing reports it.
     */
    private final AtomicBoolean mIsShowing = new AtomicBoolean(false);
    private InterstitialListenerInterface mInterstitialListenerInterface;
    private AdListener mAdListener;

    @Override
    public void create() {
        // not needed
    }

    @Override
    public void create(int flags) {
        // not needed
    }

    /**
     * Clears the interstitial, demand-only and log listeners on the SDK, then both local
     * listeners, so later events reach neither.
     */
    @Override
    public void destroy() {
        IronSource.setInterstitialListener(null);
        IronSource.setISDemandOnlyInterstitialListener(null);
        IronSource.setLogListener(null);

        mInterstitialListenerInterface = null;
        mAdListener = null;
    }

    @Override
    public boolean hasAdListener() {
        return mAdListener != null;
    }

    @Override
    public boolean hasInterstitialInterface() {
        return mInterstitialListenerInterface != null;
    }

    /**
     * Asks the SDK directly; no load state is kept here.
     */
    @Override
    public boolean isLoaded() {

        return IronSource.isInterstitialReady();
    }

    @Override
    public boolean isLoading() {
        // not needed
        return false;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing.get();
    }

    /**
     * Must run before show, because the SDK events, and with them mIsShowing and the listener
     * forwarding, come only from the listener installed here; each call installs a fresh one.
     */
    @Override
    public void load() {

        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

                Logger.logmsg("MediatorIRSO", String.format(Locale.getDefault(),"%s ad was loaded successfully ", TAG ));

            }

            // Forwards the error message to the module listener, while the AdListener gets a null
            // error.
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                Logger.logmsg("MediatorIRSO", String.format(Locale.getDefault(),"%s ad failed to load, error is %s ", TAG, ironSourceError.getErrorMessage()));

                if (hasInterstitialInterface()) {
                    mInterstitialListenerInterface.onAdFailedToLoad(ironSourceError.getErrorMessage(),AdsModule.Mediators.IronSource);
                }
                if (hasAdListener()) {
                    mAdListener.onAdFailedToLoad(null);
                }
            }

            @Override
            public void onInterstitialAdOpened() {

                Logger.logmsg("MediatorIRSO", String.format(Locale.getDefault(),"%s ad opened ", TAG));

                if (hasInterstitialInterface()) {
                    mInterstitialListenerInterface.adOpened();
                }
                if (hasAdListener()) {
                    mAdListener.onAdOpened();
                }

            }

            // Clears mIsShowing before notifying, so listeners already see isShowing as false.
            @Override
            public void onInterstitialAdClosed() {

                mIsShowing.set(false);
                Logger.logmsg("MediatorIRSO", String.format(Locale.getDefault(),"%s ad closed ", TAG));

                if (hasInterstitialInterface()){
                    mInterstitialListenerInterface.callbackAndDismiss();
                }
                if (hasAdListener()){
                    mAdListener.onAdClosed();
                }

            }

            // Marks the ad as on screen and reports the shown event. The AdListener gets
            // onAdOpened here as well as in onInterstitialAdOpened, so it can receive it twice.
            @Override
            public void onInterstitialAdShowSucceeded() {

                mIsShowing.set(true);

                AdsModule.sBridge.reportEventInterstitialShown("ironSourceInter");
                Logger.logmsg("MediatorIRSO", String.format(Locale.getDefault(),"%s ad shown ", TAG));

                if (hasAdListener()) {
                    mAdListener.onAdOpened();
                }

            }

            // Only the module listener is told, through callbackAndDismiss, the same call used on
            // close.
            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                mIsShowing.set(false);
                Logger.logmsg("MediatorIRSO", String.format(Locale.getDefault(),"%s ad failed to show ", TAG));

                if (hasInterstitialInterface()){
                    mInterstitialListenerInterface.callbackAndDismiss();
                }
            }

            @Override
            public void onInterstitialAdClicked() {

                AdsModule.sBridge.reportEventInterstitialTap("ironSourceInter");
                Logger.logmsg("MediatorIRSO", String.format(Locale.getDefault(),"%s ad clicked", TAG));

                if (hasInterstitialInterface()){
                    mInterstitialListenerInterface.adClicked();
                }
                if (hasAdListener()) {
                    mAdListener.onAdClicked();
                }

            }
        });

        // we will load only if needed
        if ( !isLoaded() ) {
            IronSource.loadInterstitial();
        }
    }

    @Override
    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    @Override
    public void setListener(InterstitialListenerInterface listener) {

        mInterstitialListenerInterface = listener;
    }

    /**
     * The outcome arrives through the listener installed by load, as show success or show failure.
     */
    @Override
    public void show() {
        IronSource.showInterstitial();
    }

}
