/*
 * Prepares the IronSource SDK for the mediator layer. When the class loads, the app key is
 * replaced by a string resource. The constructor applies the stored npa preference as IronSource
 * consent and as a Firebase user property, and validates the integration when logging is on. Each
 * init call then initializes the matching IronSource ad unit and reports readiness to the listener
 * given by setListener.
 */
package com.nortarix.monetization.ads.mediators.IronSource;

import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.Interfaces.InitializerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InitializerListenerInterface;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

public class IronSourceInitializer implements InitializerInterface {


    public static String IRON_SOURCE_APP_KEY = "SUPERSONIC_ID";

    static {
        IRON_SOURCE_APP_KEY = AdsModule._activity.getString(R.string.iron_source_app_id);
    }

    private static final String TAG = "Corvin";

    private InitializerListenerInterface mInitializerListener;


    public IronSourceInitializer() {

        BridgeInterfaceHeader bridge = AdsModule.sBridge;

        // Consent is applied only when the bridge, its preferences and the activity all exist. A
        // missing npa key counts as false, and the same value goes to both Firebase and
        // IronSource.setConsent.
        if ( bridge!= null && bridge.getSharedPreferncesInstance() != null && AdsModule._activity != null) {

            boolean useNpa = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean("npa", false);

            FirebaseAnalytics.getInstance(AdsModule._activity).setUserProperty("useNPA", String.valueOf(useNpa));

            IronSource.setConsent(useNpa);

            Logger.logmsg("new_gdpr", "IronSource onConsentInfoUpdated setting firebase user property useNPA to [%s]",String.valueOf(useNpa));

        }

        Log.i(TAG, "IronSourceInitializer: C'tor + Integration Helper.");

        // Validation runs only with logging enabled, and an exception from it is printed or
        // ignored rather than aborting construction.
        try {
            if (Logger.isLoggingEnabled()) {

                {
                    try {
                        IntegrationHelper.validateIntegration(AdsModule._activity);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e) {

        }

    }

    /*********** InitializerInterface ***********/
    @Override
    public void initBanner() {

        // setListener must be called first, because mInitializerListener is dereferenced right
        // after IronSource.init.
        IronSource.init(AdsModule._activity , IRON_SOURCE_APP_KEY, IronSource.AD_UNIT.BANNER);

        mInitializerListener.bannerInitialized(AdsModule.Mediators.IronSource.name());
    }

    @Override
    public void initInterstitial() {

        IronSource.init(AdsModule._activity , IRON_SOURCE_APP_KEY, IronSource.AD_UNIT.INTERSTITIAL);

        mInitializerListener.interstitialInitialized(AdsModule.Mediators.IronSource.name());
    }

    @Override
    public void initRewardedVideo() {

        // Rewarded video does no SDK init here; it only reports readiness.
        mInitializerListener.rewardedVideoInitialized(AdsModule.Mediators.IronSource.name());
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
    public boolean rewardedVideoInitialized() {
        return false;
    }

    @Override
    public void setListener(InitializerListenerInterface listener) {

        mInitializerListener = listener;
    }

}
