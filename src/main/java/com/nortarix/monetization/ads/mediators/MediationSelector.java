/*
 * Decides which ad network serves banners, interstitials and rewarded videos, and creates and
 * initializes the matching network objects. The choice lives in three static fields, with defaults
 * of AdMob for banners and interstitials and IronSource for rewarded video; the constructor
 * publishes those defaults to remote config as numeric codes, and setMediatorPriority later
 * replaces them with the remote values. startInitialization then initializes either both networks
 * for every ad type (waterfall) or only the selected network per type, so priorities must be set
 * before it runs to take effect. Initializers are cached per network and share a listener that
 * asks AdsModule to create the rewarded video once a network reports that rewarded video is ready.
 */
package com.nortarix.monetization.ads.mediators;

import android.os.Build;
import android.util.Log;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AppConfig;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobBanner;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobInitializer;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobInterstitial;
import com.nortarix.monetization.ads.mediators.AdMob.AdMob_RewardedVideo;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InitializerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InitializerListenerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.IronSource.IronSourceBanner;
import com.nortarix.monetization.ads.mediators.IronSource.IronSourceInitializer;
import com.nortarix.monetization.ads.mediators.IronSource.IronSourceInterstitial;
import com.nortarix.monetization.ads.mediators.IronSource.IronSource_RewardedVideo;

public class MediationSelector {

    /**
     * Static and shared: SetMediatorPriority writes these, and startInitialization and VideoAds
     * read them, so a later change affects only code that reads them afterwards.
     */
    public static AdsModule.Mediators  InterstitialMediator   = AdsModule.Mediators.AdMob   ;
    public static AdsModule.Mediators  BannerMediator         = AdsModule.Mediators.AdMob   ;
    public static AdsModule.Mediators  RewardedVideoMediator  = AdsModule.Mediators.IronSource   ;


    private AdsModule mAdsModule;
    private AdMobInitializer adMobInitializer;

    private boolean alreadyInit_Banner	= false;
    private boolean alreadyInit_Inter	= false;
    private boolean alreadyInit_RV		= false;

    private int mNumberOfRvMediatorsInitialized = 0;

    private IronSourceInitializer ironSourceInitializer;

    public MediationSelector(AdsModule adsModule) {
        mAdsModule = adsModule;
        // Each default is stored as its numeric code; with the initial values, banner and
        // interstitial get 1 and rewarded video gets 2.
        RemoteConfigDefaultValues.Ads.MEDIATOR_BANER_PREORITY = getDefaultMediatorPraiorityAsInt(MediationSelector.BannerMediator);
        RemoteConfigDefaultValues.Ads.MEDIATOR_INTERSTITIAL_PREORITY = getDefaultMediatorPraiorityAsInt(MediationSelector.InterstitialMediator);
        RemoteConfigDefaultValues.Ads.MEDIATOR_RV_PREORITY = getDefaultMediatorPraiorityAsInt(MediationSelector.RewardedVideoMediator);
    }

    /**
     * Codes are 1 for AdMob, 2 for IronSource and 3 for MoPub; any other mediator falls back to 1.
     */
    private int getDefaultMediatorPraiorityAsInt(AdsModule.Mediators mediator) {
        int mediatorPrio = 1 ;
        if (mediator == AdsModule.Mediators.AdMob) {
            mediatorPrio = 1 ;
        } else if (mediator == AdsModule.Mediators.IronSource) {
            mediatorPrio = 2 ;
        } else if (mediator == AdsModule.Mediators.MoPub) {
            mediatorPrio = 3 ;
        }
        return mediatorPrio ;
    }

    /**
     * One initializer per network is created lazily and then reused, so initializing banner,
     * interstitial and rewarded video on the same network goes through the same object; other
     * networks get null.
     */
    private InitializerInterface getInitializer(AdsModule.Mediators mediator){

        if (AdsModule.Mediators.AdMob == mediator) {
            if (adMobInitializer == null){
                adMobInitializer = new AdMobInitializer();
                adMobInitializer.setListener(getInitilizerListener());
            }
            return adMobInitializer;
        }
        else if(AdsModule.Mediators.IronSource == mediator) {

            if(ironSourceInitializer == null){
                ironSourceInitializer = new IronSourceInitializer();
                ironSourceInitializer.setListener(getInitilizerListener());
            }
            return ironSourceInitializer;
        }
        return null;
    }

    /**
     * A fresh listener is made for each initializer; only rewarded-video readiness acts, so in
     * waterfall mode each network that reports it triggers its own createRewardedVideo call.
     */
    private InitializerListenerInterface getInitilizerListener(){

        return new InitializerListenerInterface() {
            @Override
            public void bannerInitialized(String mediatorName) {

            }

            @Override
            public void interstitialInitialized(String mediatorName) {

            }

            @Override
            public void rewardedVideoInitialized(String mediatorName) {

                mAdsModule.createRewardedVideo();

            }
        };
    }

    /**
     * When there is no initializer for the network, for example MoPub, nothing is initialized and
     * no error is raised.
     */
    private void initMediation(AdsModule.SelectorAdType type, AdsModule.Mediators mediator){

        InitializerInterface initializerInterface = getInitializer(mediator);

        if(initializerInterface != null) {

            switch (type)
            {
                case Banner:
                    initializerInterface.initBanner();
                    break;
                case Interstitial:
                    initializerInterface.initInterstitial();
                    break;
                case RewardedVideo:
                    initializerInterface.initRewardedVideo();
                    break;
            }

        }
    }

    public void SetMediatorPriority(RemoteConfigManger.Selectors selector) {
        Logger.logmsg("mediator_priority", "Setting mediator priority for ad of type [%s]", selector.name());
        // The code comes from remote config; a value outside 1 to 3 matches no case and leaves the
        // current mediator unchanged.
        int mediatorPrio = RemoteConfigManger.getInstance().getMediatorPriority(selector);

        Logger.logmsg("mediator_priority", "Priority received from firebase for ad of type [%s] is [%d]", selector.name(), mediatorPrio);


        // For example, a code of 2 for the RewardedVideo selector sets RewardedVideoMediator to
        // IronSource, while the banner and interstitial choices stay as they were.
        switch (mediatorPrio) {
            case 1:
                if (RemoteConfigManger.Selectors.Banner == selector) {
                    MediationSelector.BannerMediator = AdsModule.Mediators.AdMob;
                    Logger.logmsg("mediator_priority", "Setting mediator of banner to [%s]", MediationSelector.BannerMediator.name());
                }
                else if (RemoteConfigManger.Selectors.Interstitial == selector) {
                    MediationSelector.InterstitialMediator = AdsModule.Mediators.AdMob;
                    Logger.logmsg("mediator_priority", "Setting mediator of interstitial to [%s]", MediationSelector.InterstitialMediator.name());
                }
                else if (RemoteConfigManger.Selectors.RewardedVideo == selector) {
                    MediationSelector.RewardedVideoMediator = AdsModule.Mediators.AdMob;
                    Logger.logmsg("mediator_priority", "Setting mediator of RV to [%s]", MediationSelector.RewardedVideoMediator.name());
                }
                break;
            case 2:
                if (RemoteConfigManger.Selectors.Banner == selector) {
                    MediationSelector.BannerMediator = AdsModule.Mediators.IronSource;
                    Logger.logmsg("mediator_priority", "Setting mediator of Banner to [%s]", MediationSelector.BannerMediator.name());
                }
                else if (RemoteConfigManger.Selectors.Interstitial == selector) {
                    MediationSelector.InterstitialMediator = AdsModule.Mediators.IronSource;
                    Logger.logmsg("mediator_priority", "Setting mediator of interstitial to [%s]", MediationSelector.InterstitialMediator.name());
                }
                else if (RemoteConfigManger.Selectors.RewardedVideo == selector) {
                    MediationSelector.RewardedVideoMediator = AdsModule.Mediators.IronSource;
                    Logger.logmsg("mediator_priority", "Setting mediator of RV to [%s]", MediationSelector.RewardedVideoMediator.name());
                }
                break;
            // MoPub can be chosen here, but the factory methods and getInitializer in this class
            // have no MoPub case and return null for it.
            case 3:
                if (RemoteConfigManger.Selectors.Banner == selector) {
                    MediationSelector.BannerMediator = AdsModule.Mediators.MoPub;
                    Logger.logmsg("mediator_priority", "Setting mediator of Banner to [%s]", MediationSelector.BannerMediator.name());
                }
                else if (RemoteConfigManger.Selectors.Interstitial == selector) {
                    MediationSelector.InterstitialMediator = AdsModule.Mediators.MoPub;
                    Logger.logmsg("mediator_priority", "Setting mediator of interstitial to [%s]", MediationSelector.InterstitialMediator.name());
                }
                else if (RemoteConfigManger.Selectors.RewardedVideo == selector) {
                    MediationSelector.RewardedVideoMediator = AdsModule.Mediators.MoPub;
                    Logger.logmsg("mediator_priority", "Setting mediator of RV to [%s]", MediationSelector.RewardedVideoMediator.name());
                }
                break;
        }
    }

    /**
     * Each call returns a new object; any network other than AdMob or IronSource yields null.
     */
    public BannerInterface getBanner(AdsModule.Mediators mediator) {
        switch (mediator) {
            case AdMob:
                return new AdMobBanner();

            case IronSource:
                return new IronSourceBanner();

            default:
                break;
        }
        return null;
    }

    public InterstitialInterface getInterstitial(AdsModule.Mediators mediator) {
        switch(mediator) {
            case AdMob:
                return new AdMobInterstitial();

            case IronSource:
                return new IronSourceInterstitial();

            default:
                break;
        }
        return null;
    }

    /**
     * VideoAds calls this once per provider and keeps the object, since each call builds a new,
     * unloaded instance.
     */
    public RewardedVideoInterface getRewardedVideo(AdsModule.Mediators mediator) {
        switch (mediator) {
            case AdMob:
                return new AdMob_RewardedVideo();

            case IronSource:
                return new IronSource_RewardedVideo();

            default:
                break;
        }
        return null;
    }

    /**
     * Only logs that consent was confirmed; no network is told anything here.
     */
    public void handleGDPR(){

        Log.i("_GDPR_", "GDPR OK PRESSED : MediationSelector");
    }

    /**
     * Reads remote priorities in a fixed order: banner, then interstitial, then rewarded video. It
     * has to run before startInitialization for the non-waterfall branch to use the remote
     * choices.
     */
    public void setMediatorPriority(){
        Logger.logmsg("nortarix_admob_init","Setting mediator priorities");
        Logger.logmsg("Nortarix_Huawei_log","Manufacturer is [%s]", Build.MANUFACTURER);
        SetMediatorPriority(RemoteConfigManger.Selectors.Banner);
        SetMediatorPriority(RemoteConfigManger.Selectors.Interstitial);
        SetMediatorPriority(RemoteConfigManger.Selectors.RewardedVideo);
    }

    public void startInitialization(){

        Logger.logmsg("nortarix_admob_init","Starting mediation logic creation");

        // Waterfall initializes all six pairs of ad type and network regardless of the selected
        // mediators; otherwise only the selected network per type is initialized, in the order
        // interstitial, rewarded video, banner.
        if(AppConfig.ENABLE_WATER_FALL)
        {
            initMediation(AdsModule.SelectorAdType.Banner,AdsModule.Mediators.AdMob);
            initMediation(AdsModule.SelectorAdType.Banner,AdsModule.Mediators.IronSource);
            initMediation(AdsModule.SelectorAdType.Interstitial,AdsModule.Mediators.AdMob);
            initMediation(AdsModule.SelectorAdType.Interstitial,AdsModule.Mediators.IronSource);
            initMediation(AdsModule.SelectorAdType.RewardedVideo,AdsModule.Mediators.AdMob);
            initMediation(AdsModule.SelectorAdType.RewardedVideo,AdsModule.Mediators.IronSource);
        }
        else
        {
            /*
             * Creating interstitial
             */
            initMediation(AdsModule.SelectorAdType.Interstitial, InterstitialMediator);
             /*
             * Creating reward video
             */
            initMediation(AdsModule.SelectorAdType.RewardedVideo, RewardedVideoMediator);
            /*
             * if supported Creating Banner
             */
            initMediation(AdsModule.SelectorAdType.Banner, BannerMediator);
        }

    }
}
