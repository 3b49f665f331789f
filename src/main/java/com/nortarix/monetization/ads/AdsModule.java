/*
 * Central ad coordinator between the native game code and the ad SDKs. Native calls arrive through
 * static methods that forward to the single instance, and results go back by queuing named native
 * methods on the bridge. On construction it seeds default mediator priorities and starts a consent
 * update. initializeAds then reads remote-config priorities, creates and loads the rewarded,
 * interstitial, banner, app-open and special-placement ads, and only then initializes the Mobile
 * Ads SDK. Show requests must pass premium, activity and already-showing checks, then try main,
 * fallback and static interstitials, and send a dismiss callback when none can show.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.EAdType;
import com.nortarix.global_module.ELifeCycle;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.utils.Interval;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.infrastructure.enums.EMediators;
import com.nortarix.monetization.ads.infrastructure.interfaces.IAdInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.IBannerInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.ICallBacksToCpp;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.IRewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobAppOpenManager;
import com.ironsource.mediationsdk.IronSource;

import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds one live instance in sInstance, which the constructor sets. Many static entry points
 * dereference it, so the module must be constructed with a bridge before native code calls them.
 * Ad objects built by AdFactory receive this module and report back through the ICallBacksToCpp
 * methods.
 */
@SuppressWarnings({"WeakerAccess", "unchecked"})
public class AdsModule implements ICallBacksToCpp {
    private static AdsModule sInstance;
    public static BridgeInterfaceHeader sBridge;
    // Set when a video becomes available before the native engine is loaded, so availability can
    // be reported later. Within this class it is only ever set to true, never cleared.
    public static boolean sShouldCallVideoAvailable;
    // The three mediators start as ADMOB from the static block. SetMediatorPriority overwrites
    // them per ad type from remote config. The constructor reads them first to seed the
    // remote-config default priorities.
    public static EMediators mBannerMediator;
    public static EMediators mInterstitialMediator;
    public static EMediators mRvMediator;
    // Written only by onNetWorkConnected and onNetWorkDisconnected. It starts false, so
    // hasInternet reports no connection until the first connect event arrives.
    private static boolean mHasInternetConnection;
    private AdsOnSpecialPlacementsManager mAdsOnSpecialPlacementsManager;
    private IBannerInterface mSelectedBanner;
    private IInterstitialInterface mSelectedInterstitial;
    // The two fallback interstitials exist only when the interstitial waterfall is on in remote
    // config. The show handlers try them after the main, exit or static ad.
    private IInterstitialInterface mSelectedInterstitialFallBack; // interstitial.waterfall
    private IInterstitialInterface mSelectedInterstitialFallBackStatic; // interstitial.waterfall
    private IInterstitialInterface mInterExit;
    private IInterstitialInterface mInterStatic;
    private IRewardedVideoInterface mSelectedRV;
    // Created only when remote config allows an interstitial in place of a rewarded video that has
    // no fill. showVideo, canShowVideoAd and callBackVideoAvailableChanged treat it as the second
    // video source.
    private IInterstitialInterface mRewardedInterstitial;
    private InterstitialPreLayer mPreInterstitialLayer;

    // Placement and skip state of the current video request, read when the finished callback is
    // sent. The skip flag starts true, and showVideo sets it back to true on each failure path.
    private static String mVideoZone;
    private static boolean mIsVideoSkipped = true;
    // Shared-preference keys whose stored booleans outlive the process. Whether a key exists
    // matters as well as its value: getUserUseNonPersonalizedAds returns -1 when the key is
    // absent, and the consent listener pushes the EEA answer to native code only while its key is
    // absent.
    public static final String KEY_NON_PERSONOLIZED_ADS = "npa";
    public static final String KEY_TAG_FOR_CHILDREN = "tag_children";
    public static final String LAST_AVERAGE_DOWN_SPEED = "last_average_down_spped";
    public static final String KEY_TAG_FOR_IS_LOCATION_IN_EAA = "is_location_in_EAA";
    // Last EEA-or-unknown answer from the consent SDK, written inside the consent listener.
    private boolean isRequestLocationInEAAOrUnknown;

    // Wall-clock milliseconds of the last pause. Zero means no pause has happened yet, and
    // showInactiveInter then does nothing.
    private long mTimeThatGoOnPause;
    // Held softly, so get() can return null once the object is collected. consentRequestByGoogle
    // and setUseNonPersonalizedAdsOnInstance check for that before using it.
    private static SoftReference<ConsentInformation> consentInformation;
    // Set true when a consent answer arrives while the native engine is loaded. Set false when the
    // answer arrives earlier and is only written to preferences.
    private boolean mIsLocationSaved;
    // Whether the native engine is ready. While it is false, the video-available and consent
    // callbacks store state instead of calling native code.
    public static boolean sIsCocosLoaded;
    private boolean mHasCreatedAds;
    private AdMobAppOpenManager mAdsOpenManager;
    private boolean mPopUpIsShowing;
    public static boolean sIsPremium;

    // Request codes that onActivityResult recognizes. A result carrying either code is reported to
    // native code as an interstitial finishing.
    public static final int ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE = 562;
    public static final int ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE = 5466;
    public static final long DELAY_MILLIS_ON_LOAD_FAIL = 20000L;
    public static final long PRE_INTERSTITIAL_CONFIG_FETCH_TIME_OUT = 10000L;

    static {
        mBannerMediator = EMediators.ADMOB;
        mInterstitialMediator = EMediators.ADMOB;
        mRvMediator = EMediators.ADMOB;
    }

    // Returns the hex MD5 of str's bytes in the platform default charset, two lowercase digits per
    // byte. Returns null if the algorithm is unavailable.
    private static String MD5(String str) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte digestByte : array) {
                // Masking with 0xFF removes sign extension, and OR-ing 0x100 forces three hex
                // digits, so the last two keep the leading zero. Byte 0x0A gives 0x10A, "10a",
                // then "0a". Byte -1 gives 0x1FF, then "ff".
                sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
        }
        return null;
    }

    // Both branches delegate to the instance, so the waterfall flag does not change the result.
    // Needs sInstance to be set.
    public static int getBannerHeight() {
        if (!isWaterFallActiveInFB(EAdType.BANNER)) {
            return sInstance.getBannerHeightFromInstance();
        } else {
            return sInstance.getBannerHeightFromInstance();
        }
    }

    // Maps the remote-config priority number to a mediator for one ad type: 1 is ADMOB, 2
    // IRONSOURCE, 3 MOPUB. Any other number, or a type other than banner, interstitial or video,
    // leaves the current mediator unchanged. getDefaultMediatorPraiorityAsInt performs the reverse
    // mapping.
    private void SetMediatorPriority(EAdType adType) {
        Logger.logmsg("mediator_priority", "Setting mediator priority for ad of type [%s]", adType.name());
        int mediatorPriorityForAdType = RemoteConfigManger.getInstance().getMediatorPriority(adType);
        Logger.logmsg("mediator_priority", "Priority received from firebase for ad of type [%s] is [%d]", adType.name(), mediatorPriorityForAdType);

        switch (mediatorPriorityForAdType) {
            case 1:
                if (EAdType.BANNER == adType) {
                    mBannerMediator = EMediators.ADMOB;
                    Logger.logmsg("mediator_priority", "Setting mediator of banner to [%s]", mBannerMediator.name());
                } else if (EAdType.INTERSTITIAL == adType) {
                    mInterstitialMediator = EMediators.ADMOB;
                    Logger.logmsg("mediator_priority", "Setting mediator of interstitial to [%s]", mInterstitialMediator.name());
                } else if (EAdType.VIDEO == adType) {
                    mRvMediator = EMediators.ADMOB;
                    Logger.logmsg("mediator_priority", "Setting mediator of RV to [%s]", mRvMediator.name());
                }
                break;
            case 2:
                if (EAdType.BANNER == adType) {
                    mBannerMediator = EMediators.IRONSOURCE;
                    Logger.logmsg("mediator_priority", "Setting mediator of Banner to [%s]", mBannerMediator.name());
                } else if (EAdType.INTERSTITIAL == adType) {
                    mInterstitialMediator = EMediators.IRONSOURCE;
                    Logger.logmsg("mediator_priority", "Setting mediator of interstitial to [%s]", mInterstitialMediator.name());
                } else if (EAdType.VIDEO == adType) {
                    mRvMediator = EMediators.IRONSOURCE;
                    Logger.logmsg("mediator_priority", "Setting mediator of RV to [%s]", mRvMediator.name());
                }

                break;
            case 3:
                if (EAdType.BANNER == adType) {
                    mBannerMediator = EMediators.MOPUB;
                    Logger.logmsg("mediator_priority", "Setting mediator of Banner to [%s]", mBannerMediator.name());
                } else if (EAdType.INTERSTITIAL == adType) {
                    mInterstitialMediator = EMediators.MOPUB;
                    Logger.logmsg("mediator_priority", "Setting mediator of interstitial to [%s]", mInterstitialMediator.name());
                } else if (EAdType.VIDEO == adType) {
                    mRvMediator = EMediators.MOPUB;
                    Logger.logmsg("mediator_priority", "Setting mediator of RV to [%s]", mRvMediator);
                }
                break;
        }
    }

    public static AdsModule getInstance() {
        return sInstance;
    }

    // Returns false while the special-placements manager does not exist. That holds until
    // createAds runs with the remote feature on, and always for premium users, because createAds
    // returns before creating it.
    public static boolean getIfHasFillForSpecificAdLocation(String placementName, String tag) {
        boolean ret = false;
        if (sInstance.mAdsOnSpecialPlacementsManager != null)
            ret = sInstance.mAdsOnSpecialPlacementsManager.getIfHasFillForSpecificAdLocation(placementName, tag);
        return ret;
    }

    // Runs the module-level step for the event first. It then passes the event to each ad object
    // from getAdsObjectsSet, skipping the null slots that set may contain.
    private void handleLifeCycleForAds(ELifeCycle eLifeCycle) {
        if (ELifeCycle.PAUSE == eLifeCycle) {
            // Recorded so the resume path can measure how long the app was away before deciding on
            // the inactive interstitial.
            mTimeThatGoOnPause = System.currentTimeMillis();
            if (mAdsOnSpecialPlacementsManager != null)
                mAdsOnSpecialPlacementsManager.onPause();
        } else if (ELifeCycle.RESUME == eLifeCycle) {
            // Below Android 10 (API 29), a resume can trigger the inactive interstitial.
            // createAppOpenAdIfNeeded uses the opposite version check and only creates the
            // app-open ad from Android 10 on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                showInactiveInterOnResume(getActivity());

            if (mAdsOnSpecialPlacementsManager != null)
                mAdsOnSpecialPlacementsManager.onResume();
        } else if (ELifeCycle.DESTROY == eLifeCycle) {
            if (mAdsOnSpecialPlacementsManager != null)
                mAdsOnSpecialPlacementsManager.onDestroy();
        }

        for (IAdInterface ad : getAdsObjectsSet()) {
            if (ad != null) {
                switch (eLifeCycle) {
                    case RESUME: {
                        ad.onResume();
                        // Expired ads are reloaded on resume so a stale fill is not kept. Banners
                        // are excluded from the reload and are only resumed.
                        if (ad.isExpired() && !(ad instanceof IBannerInterface)) {
                            ad.load();
                        }
                    }
                    break;
                    case PAUSE: {
                        ad.onPause();
                    }
                    break;
                    case DESTROY: {
                        ad.destroy();
                    }
                    break;
                }
            }
        }
    }

    // Only resume and pause reach IronSource. DESTROY and any other event fall through the switch
    // with no action.
    private void handleLifeCycleForSDKS(ELifeCycle eLifeCycle) {
        switch (eLifeCycle) {
            case RESUME:
                IronSource.onResume(getActivity());
                break;
            case PAUSE:
                IronSource.onPause(getActivity());
                break;
        }
    }

    // Queues the native callBackAdFinished by class and method name on the bridge instead of
    // calling it directly. The string must match the native declaration further down.
    public static void callBackInterstitialAdFinished() {
        Logger.logmsg(new String[] {"AdMobAds", "AdMobAds_Interstitial", Logger.INTER_STATIC, Logger.INTER_EXIT, "nortarix_clock_work_inter"}, "Calling back to C++ interstitial ad finished");
        sBridge.addToNativeMethodsQueue(AdsModule.class.getName(), "callBackAdFinished", null, null);
    }

    public static void callBackVideoAvailableInternal(boolean videoAvailable) {
        Logger.logmsg(new String[]{"AdMobAds", "Rewarded_Videos", "MediatorIRSO"}, "Calling back to C++ video available is [%b]. Placement is [%s]. is skipped is [%b]", videoAvailable, getVideoZone(), getVideoSkipped());
        // The boolean is passed in an Object array alongside a matching Class array, so the bridge
        // can resolve callBackVideoAvailable(boolean) by name.
        sBridge.addToNativeMethodsQueue(AdsModule.class.getName(), "callBackVideoAvailable",
                new Class[]{boolean.class}, new Object[]{videoAvailable});
    }

    // Sends the current zone, or "NA" when it is null or empty, together with the skipped flag.
    // Both are read at call time, so setVideoSkipped must run first for its value to be reported.
    private static void callBackVideoFinishedInternal() {
        Logger.logmsg(new String[]{"AdMobAds", "Rewarded_Videos", "MediatorIRSO", "rewarded_interstitial"}, "Calling back to C++ video finished. Placement is [%s]. is skipped is [%b]", TextUtils.isEmpty(getVideoZone()) ? "NA" : getVideoZone(), getVideoSkipped());
        sBridge.addToNativeMethodsQueue(AdsModule.class.getName(), "callBackVideoFinished",
                new Class[]{String.class, boolean.class}, new Object[]{TextUtils.isEmpty(getVideoZone()) ? "NA" : getVideoZone(), getVideoSkipped()});
    }

    public static void changeVisibilityToSpecificAd(String adLocation, String placementName, boolean ShouldShow) {
        sInstance.changeVisibiltyToSpecificAd(placementName, ShouldShow, adLocation);
    }

    private static boolean getNetWorkStateBoolean() {
        return mHasInternetConnection;
    }

    // Builds a fresh array on each call so that one log line reaches every interstitial-related
    // tag.
    @NonNull
    private static String[] getTagsForAllInters() {
        return new String[]{"AdMobAds", Logger.INTER_STATIC, Logger.INTER_EXIT, "MediatorIRSO", "nortarix_inter_on_start", "AdMobAds_Interstitial"};
    }

    private static boolean getVideoSkipped() {
        return mIsVideoSkipped;
    }

    public static String getVideoZone() {
        return mVideoZone;
    }

    public static boolean hasInternet() {
        return getNetWorkStateBoolean();
    }

    public static boolean hasVideoAd() {
        return sInstance.canShowVideoAd();
    }

    public static boolean isPremium() {
        return sIsPremium;
    }

    // Any ad type other than video, interstitial or banner returns false without querying remote
    // config.
    public static boolean isWaterFallActiveInFB(EAdType adType) {
        boolean ret = false;
        switch (adType) {
            case VIDEO: {
                ret = RemoteConfigManger.getInstance().isRvWaterFallActiveOnRemote();
            }
            break;

            case INTERSTITIAL: {
                ret = RemoteConfigManger.getInstance().isInterstitialWaterFallActiveOnRemote();
            }
            break;

            case BANNER: {
                ret = RemoteConfigManger.getInstance().isBannerWaterFallActiveInFireBase();
            }
            break;
        }
        return ret;
    }

    // These are implemented in native code. Java reaches most of them through the bridge queue by
    // name, but setLocationToEEA calls setUserInEea directly.
    public static native void resetLastInterstitialTime();

    public static native void callBackAdFinished();

    public static native void callBackVideoAvailable(boolean videoAvailable);

    public static native void callBackVideoFinished(String str, boolean bool);

    public static native void setUserInEea(boolean areWeInEea);

    // Switches to the UI thread and shows the main, non-static interstitial through the normal
    // show checks.
    public static void moreGamesClicked() {
        sInstance.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sInstance.cppCalledMoreGamesInter();
            }
        });
    }
    // Only records the miss in the statistics manager. Unlike showVideo's failure path, it sends
    // no finished callback.
    public static void notifyCanNotShowVideo() {
        MonetizationStatsManager.getsInstance().onAdCouldNotShow(RemoteConfigManger.Selectors.RewardedVideo);
    }
    public static void onNetWorkConnected() {
        setNetWorkStateBoolean(true);
    }

    public static void onNetWorkDisconnected() {
        setNetWorkStateBoolean(false);
    }

    public static void removeAds() {
        sInstance.removeBanner();
    }

    // Registers this device as a consent test device and forces the consent SDK's debug geography
    // to match the given answer. It then stores the answer under the EEA key and pushes it to
    // native code. Once the key is stored, the consent listener stops pushing later SDK answers,
    // because it only calls here while the key is absent.
    public static void setLocationToEEA(boolean isInEAAOrUnknown) {
        String testDeviceId = sInstance.getTestDeviceId();
        ConsentInformation localConsentInformation = consentInformation.get();
        localConsentInformation.addTestDevice(testDeviceId);
        if (isInEAAOrUnknown)
            localConsentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        else
            localConsentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);

        sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_IS_LOCATION_IN_EAA, isInEAAOrUnknown).apply();
        setUserInEea(isInEAAOrUnknown);
    }

    // Reads the priority for banner, interstitial and video in turn. initializeAds calls it before
    // creating any ad.
    private void setMediatorPriority() {
        Logger.logmsg("nortarix_admob_init", "Setting mediator priorities");

        Logger.logmsg("Nortarix_Huawei_log", "Manufacturer is [%s]", Build.MANUFACTURER);

        SetMediatorPriority(EAdType.BANNER);
        SetMediatorPriority(EAdType.INTERSTITIAL);
        SetMediatorPriority(EAdType.VIDEO);
    }

    // Sets the Mobile Ads app volume to 0 or 1. Any exception is swallowed, so muting never fails
    // the caller.
    public static void setMobileAdsMute(boolean mute) {
        try {
            if (mute) {
                MobileAds.setAppVolume(0.0F);
            } else {
                MobileAds.setAppVolume(1.0F);
            }
        } catch (Exception ignored) {
        }

    }

    private static void setNetWorkStateBoolean(boolean netWorkState) {
        mHasInternetConnection = netWorkState;
    }

    // Rebuilds the current global request configuration with only the child-directed tag changed,
    // so settings made earlier, such as test device ids, are kept.
    private void setSdkToTagForChildren(boolean tagChildren) {
        MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration()
                        .toBuilder().setTagForChildDirectedTreatment(tagChildren
                                ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                                : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                        .build());
    }

    public static void setUseNonPersonalizedAds(boolean useNPA) {
        sInstance.setUseNonPersonalizedAdsOnInstance(useNPA);
    }

    public static void setVideoSkipped(boolean isSkipped) {
        mIsVideoSkipped = isSkipped;
    }

    public static void setVideoZone(String zone) {
        mVideoZone = zone;
    }

    // Premium users get no banner. Otherwise every banner is flagged to show, and the selected one
    // is created if needed and shown.
    public static void showAdPopup() {
        if(!isPremium())
            sInstance.showBanner();
    }

    // Goes through showExitFullScreenAdPopupOnInstance, which checks the remote exit flag. With
    // isStatic true, showInterstitialAd takes the static path even for an exit request.
    public static void showExitFullScreenAdPopup(boolean isStatic) {
        Logger.logmsg(getTagsForAllInters(), "Java AdsModule is calling to show interstitial exit. is static [%b]", isStatic);
        sInstance.showExitFullScreenAdPopupOnInstance(isStatic);
    }

    public static void showFullScreenAdPopup(boolean isStatic) {
        Logger.logmsg(getTagsForAllInters(), "Java AdsModule is calling to show interstitial. is static [%b]", isStatic);
        sInstance.showInterstitialAd(false, isStatic);
    }

    // Overload for native callers that pass no flag; it behaves like passing false.
    public static void showExitFullScreenAdPopup() {
        Logger.logmsg(getTagsForAllInters(), "Java AdsModule is calling to show interstitial exit is static param is empty");
        sInstance.showExitFullScreenAdPopupOnInstance(false);
    }

    public static void showFullScreenAdPopup() {
        Logger.logmsg(getTagsForAllInters(), "Java AdsModule is calling to show interstitial. is static param empty");
        sInstance.showInterstitialAd(false, false);
    }

    // Forwards to the instance method, which takes the location as its last argument instead of
    // its first.
    public static void createSpecificAd(String adLocation, String placementName, int x, int y, int width, int height) {
        sInstance.createSpecificAd(placementName, x, y, width, height, adLocation);
    }

    // Shows the main interstitial when the time since the last pause, in whole seconds, exceeds
    // the remote cool-down. For example, a pause at 100000 ms and a check at 165500 ms give 65 s,
    // which passes a 60 s cool-down. Exactly 60 s would not pass, because the comparison is
    // strict.
    private void showInactiveInter(Activity activity) {
        if (0L != mTimeThatGoOnPause) {
            long delta = (System.currentTimeMillis() - mTimeThatGoOnPause) / 1000L;
            if (delta > RemoteConfigManger.getInstance().getInactiveInterstitialCoolDown())
                showInterstitialAd(false);
            else {
                Logger.logmsg("inactive ad", "inactive time limit didn't pass");
            }
        }
    }

    // Waits 200 ms after resume before checking. new Handler() binds to the calling thread's
    // Looper, so this must run on a thread that has one.
    private void showInactiveInterOnResume(final Activity activity) {
        if (RemoteConfigManger.getInstance().isInactiveInterstitialEnabled())
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showInactiveInter(activity);
                }
            }, 200);
    }

    // When the remote flag is on, shows a spinner for two seconds, and the dismiss listener then
    // shows the ad, so the ad appears only after the dialog closes. When the flag is off, the ad
    // shows at once. isExit chooses the exit interstitial over the main one.
    private void showProgressDialogAndInterstitial(final boolean isExit, boolean isStatic) {
        if (RemoteConfigManger.getInstance().shouldShowProgressDialogBeforeInter()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The last two arguments make the dialog indeterminate and not cancelable, so
                    // the user cannot skip the wait with back.
                    final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Just a second...", "Ad is loading", true, false);
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (isExit)
                                mInterExit.show();
                            else
                                mSelectedInterstitial.show();
                        }
                    });

                    // Dismissal is what triggers the show, so this delayed dismiss is the only
                    // step that starts the ad in the dialog path.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    }, Interval.getMillisecondsFromSeconds(2.0F));
                }
            });
        } else {
            if (isExit)
                mInterExit.show();
            else
                mSelectedInterstitial.show();
        }
    }

    // Sets the zone first so any finished callback carries it. It tries the main rewarded video,
    // then the rewarded interstitial when remote config allows it and it is loaded. When neither
    // can play, native code receives a skipped finish and the miss is recorded.
    public static void showVideo(String zone) {
        boolean videoShowingIsSupported = false;

        setVideoZone(zone);
        try {
            if (sInstance.hasAvaialbleRewardedVideo()) {
                videoShowingIsSupported = true;
                CrossPromotion.nativeOpened();
                if (sInstance.mSelectedRV.isLoaded())
                    sInstance.mSelectedRV.show();
            } else {
                Logger.logmsg("rewarded_interstitial", "Does not have a simple RV to show. Trying to show rewarded interstitial instead");
                boolean hasRewardedInterstitial = sInstance.mRewardedInterstitial != null;
                if (!hasRewardedInterstitial)
                    Logger.logmsg("rewarded_interstitial", "Rewarded interstitial object is null aborting show");

                boolean isActiveInFB = RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill();

                if (!isActiveInFB)
                    Logger.logmsg("rewarded_interstitial", "Rewarded interstitial instead rv is closed in FB. Aborting");

                boolean isRewardedInterstitialLoaded = hasRewardedInterstitial && sInstance.mRewardedInterstitial.isLoaded();
                if (!isRewardedInterstitialLoaded)
                    Logger.logmsg("rewarded_interstitial", "Rewarded interstitial is not loaded. Aborting");

                // All three conditions must hold. Each failing one was already logged above, so
                // the log shows every reason, not just the first.
                videoShowingIsSupported = hasRewardedInterstitial && isActiveInFB && isRewardedInterstitialLoaded;

                if (videoShowingIsSupported) {
                    sInstance.mRewardedInterstitial.show();
                }
            }

            if (!videoShowingIsSupported) {
                setVideoSkipped(true);
                callBackVideoFinishedInternal();
                MonetizationStatsManager.getsInstance().onAdCouldNotShow(RemoteConfigManger.Selectors.RewardedVideo);
            }
        } catch (Exception e) {
            Logger.logmsg("Rewarded_Videos", "Exception raised while trying to show rv");
            setVideoSkipped(true);
            callBackVideoFinishedInternal();

        }
    }

    // Registers hashes of this device's ANDROID_ID as test devices for ad requests, then opens the
    // Mediation Test Suite on the current activity.
    public static void startAdmobMediationTestMenu() {
        String android_id = Settings.Secure.getString(sInstance.getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String deviceId = md5(android_id).toUpperCase();

        // md5 returns an empty string on failure while MD5 returns null. Each result is therefore
        // checked on its own before being added to the list.
        String deviceIdAlt = null;
        final String deviceIdPossibleOther = MD5(android_id);
        if (deviceIdPossibleOther != null && !deviceIdPossibleOther.isEmpty())
            deviceIdAlt = deviceIdPossibleOther.toUpperCase();

        List<String> testDeviceIds = new ArrayList(2);
        if (!TextUtils.isEmpty(deviceId))
            testDeviceIds.add(deviceId);
        if (!TextUtils.isEmpty(deviceIdAlt))
            testDeviceIds.add(deviceIdAlt);
        if (!testDeviceIds.isEmpty()) {
            MobileAds.setRequestConfiguration(
                    MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(testDeviceIds).build());
        }

        MediationTestSuite.launch(AdsModule.getInstance().getActivity());
    }

    // Produces the same digest and lowercase hex as MD5, but pads single digits by inserting a
    // zero and returns an empty string instead of null when MD5 is unavailable. A null s throws a
    // NullPointerException.
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte digestByte : messageDigest) {
                // Masking with 0xFF removes sign extension: byte -16 becomes 0xF0, giving "f0".
                // Byte 5 gives "5", which the loop pads to "05".
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & digestByte));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void updateIsPremium(boolean isPremium) {
        sInstance.setIsPremium(isPremium);
    }

    // Publishes itself and the bridge to the static fields first, because getActivity and the
    // static callbacks read them. It then seeds the remote-config default priorities from the
    // static mediators, wraps the consent object in a soft reference, starts the consent request
    // and sends the stats report.
    public AdsModule(BridgeInterfaceHeader bridge) {
        sInstance = this;
        sBridge = bridge;

        startInitialization(getActivity());

        // At this point the mediators still hold their static-block values unless changed earlier,
        // so the defaults written here normally map ADMOB to 1.
        RemoteConfigDefaultValues.Ads.MEDIATOR_BANER_PREORITY = getDefaultMediatorPraiorityAsInt(mBannerMediator);
        RemoteConfigDefaultValues.Ads.MEDIATOR_INTERSTITIAL_PREORITY = getDefaultMediatorPraiorityAsInt(mInterstitialMediator);
        RemoteConfigDefaultValues.Ads.MEDIATOR_RV_PREORITY = getDefaultMediatorPraiorityAsInt(mRvMediator);

        consentInformation = new SoftReference<>(ConsentInformation.getInstance(getActivity()));

        handleRequestLocationInEuropeanEconomicAreaOrUnknown();

        MonetizationStatsManager.getsInstance().sendFireBaseReport(getActivity());
    }

    // Queues resetLastInterstitialTime at once, then sends the finished callback 200 ms later
    // through the content view. If there is no view, or posting throws, the finished callback is
    // sent immediately instead.
    @Override
    public void callBackDismissInterstitialAd() {
        sBridge.addToNativeMethodsQueue(AdsModule.class.getName(), "resetLastInterstitialTime", null, null);
        try {
            if (getActivityContentView() != null) {
                getActivityContentView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callBackInterstitialAdFinished();
                    }
                }, 200);
            } else {
                callBackInterstitialAdFinished();
            }
        } catch (Exception e) {
            callBackInterstitialAdFinished();
        }
    }

    // Ignores both arguments and recomputes availability from the main rewarded video and the
    // rewarded interstitial. The remote fake-no-fill flag hides only the main video; a loaded
    // rewarded interstitial still counts. For example, fake flag on, main loaded and rewarded
    // interstitial not loaded gives false.
    @Override
    public void callBackVideoAvailableChanged(IAdInterface adObject, boolean isAvailable) {
        boolean anyVideoAvailable;
        boolean fakeNofillForRV = RemoteConfigManger.getInstance().isFakeNoFillForRv();

        boolean mainRvAvailableHonorFakeConfig = !fakeNofillForRV && mSelectedRV != null && mSelectedRV.isLoaded();

        Logger.logmsg("Rewarded_Videos", "Fake no fill for rv is [%b]", fakeNofillForRV);
        Logger.logmsg("Rewarded_Videos", "Main Rewarded video is available [%b]", mainRvAvailableHonorFakeConfig);
        Logger.logmsg("Rewarded_Videos", "Secondary Rewarded video is available [%b]", false);

        boolean rewardedInterstitialIsAvailable = (mRewardedInterstitial != null && mRewardedInterstitial.isLoaded());
        if (mRewardedInterstitial != null) {
            if (mRewardedInterstitial.isLoaded())
                Logger.logmsg("Rewarded_Videos", "Rewarded interstitial is loaded");
            else
                Logger.logmsg("Rewarded_Videos", "Rewarded interstitial is NOT loaded");
        } else {
            Logger.logmsg("Rewarded_Videos", "Rewarded interstitial is null");
        }

        // Before the native engine is loaded the result is not sent. Only a true result is
        // remembered in sShouldCallVideoAvailable, and a false one is dropped.
        if (sIsCocosLoaded) {
            anyVideoAvailable = rewardedInterstitialIsAvailable || mainRvAvailableHonorFakeConfig;
            callBackVideoAvailableInternal(anyVideoAvailable);
            Logger.logmsg("rewarded_interstitial", "Calling back to C++ video available is  [%b]", anyVideoAvailable);
        } else {
            anyVideoAvailable = rewardedInterstitialIsAvailable || mainRvAvailableHonorFakeConfig;
            if (anyVideoAvailable)
                sShouldCallVideoAvailable = true;
        }
    }

    // Sends the finished callback from the UI thread, with the zone and skipped flag as they stand
    // when the runnable executes.
    @Override
    public void callBackVideoEnded() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBackVideoFinishedInternal();
            }
        });
    }

    // The rewarded interstitial counts only when it exists, is loaded and the remote no-fill
    // fallback is on. Otherwise the result is whether the main rewarded video is loaded. Unlike
    // callBackVideoAvailableChanged, this does not apply the fake-no-fill flag.
    public boolean canShowVideoAd() {
        boolean rewardedInterstitialAvailable = false;
        boolean canShow = false;
        boolean hasRewardedInterstitial = mRewardedInterstitial != null;
        boolean useInterstitalInsteadWhenNoFill = RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill();

        if (hasRewardedInterstitial)
            rewardedInterstitialAvailable = mRewardedInterstitial.isLoaded();

        if ((hasRewardedInterstitial && rewardedInterstitialAvailable) && useInterstitalInsteadWhenNoFill)
            canShow = true;

        if (!canShow) {
            canShow = hasAvaialbleRewardedVideo();
        }

        return canShow;
    }

    // Forwards to the special-placements manager, which only exists when remote config enabled the
    // feature for a non-premium user; otherwise it only logs.
    public void changeVisibiltyToSpecificAd(String placementName, boolean ShouldShow, String adLocation) {
        Logger.logmsg("banners_special", "Cpp code is telling to change visibilty for placement %s to %b", placementName, ShouldShow);
        if (mAdsOnSpecialPlacementsManager != null)
            mAdsOnSpecialPlacementsManager.changeVisibiltyToSpecificAd(getActivity(), getActivityContentView(), placementName, ShouldShow, adLocation);
        else {
            Logger.logmsg("banners_special", "Trying to change visibilty of banner for placement %s , but banner manager is null", placementName);
        }
    }

    // Asks the consent SDK whether the user is in the EEA or unknown, using the publisher id cut
    // from the app id resource. The answer is recorded in Firebase user properties and then either
    // in preferences or in native code.
    public void consentRequestByGoogle() {
        // A one-element array lets the anonymous listener read the request time, which is set just
        // before the request is sent.
        final long[] timeStampForRequest = new long[1];
        String admobAppId = getActivity().getString(R.string.admob_app_id);
        // The greedy match runs from "pub" up to the last "~". An id of the form
        // "ca-app-pub-123~456" yields "pub-123".
        Pattern pattern = Pattern.compile("pub.+(?=~)");
        Matcher matcher = pattern.matcher(admobAppId);
        String[] publisherIds = new String[1];
        // Without a match, the array keeps a null entry and is still passed to the request.
        if (matcher.find())
            publisherIds[0] = matcher.group();

        ConsentInfoUpdateListener consentInfoUpdateListener = new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                isRequestLocationInEAAOrUnknown = ConsentInformation.getInstance(getActivity()).isRequestLocationInEeaOrUnknown();

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                firebaseAnalytics.setUserProperty("isInEea", String.valueOf(isRequestLocationInEAAOrUnknown));
                Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, setting Firebase user property isInEea to [%s]", String.valueOf(isRequestLocationInEAAOrUnknown));
                boolean useNonPersonalizedAds = sBridge.getSharedPreferncesInstance().getBoolean(KEY_NON_PERSONOLIZED_ADS, false);
                firebaseAnalytics.setUserProperty("useNPA", String.valueOf(useNonPersonalizedAds));
                Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated setting firebase user property useNPA to [%s]", String.valueOf(useNonPersonalizedAds));
                // Before the engine is loaded, the answer is only stored, replacing any stored
                // value. Once the engine is loaded, the answer goes to native code only when no
                // answer was stored yet, so a stored value takes precedence.
                if (!sIsCocosLoaded) {
                    Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, but not saved to cpp, took %d milliseconds. User is in European Economic Area or unknown = [%b]", System.currentTimeMillis() - timeStampForRequest[0], isRequestLocationInEAAOrUnknown);
                    sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_IS_LOCATION_IN_EAA, isRequestLocationInEAAOrUnknown).apply();
                    mIsLocationSaved = false;
                } else {
                    mIsLocationSaved = true;
                    if (!sBridge.getSharedPreferncesInstance().contains(KEY_TAG_FOR_IS_LOCATION_IN_EAA)) {
                        Logger.logmsg("new_gdpr consent", "onConsentInfoUpdated, saved to cpp from consent sdk response, took %d milliseconds. User is in European Economic Area or unknown = [%b]", System.currentTimeMillis() - timeStampForRequest[0], isRequestLocationInEAAOrUnknown);
                        setLocationToEEA(isRequestLocationInEAAOrUnknown);
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorReason) {
                Logger.logmsg("new_gdpr consent", "onFailedToUpdateConsentInfo because [%s], unknown user location", errorReason);
            }
        };
        Logger.logmsg("new_gdpr consent", "Requesting consent info update now");
        timeStampForRequest[0] = System.currentTimeMillis();
        ConsentInformation localConsentInformation = consentInformation.get();
        // Skipped without a request when the soft reference has been cleared.
        if(localConsentInformation != null)
            localConsentInformation.requestConsentInfoUpdate(publisherIds, consentInfoUpdateListener);
    }

    public void cppCalledMoreGamesInter() {
        showInterstitialAd(false);
    }

    // Runs once per instance. Rewarded video and rewarded interstitial are created even for
    // premium users; the other types stop at the premium check. The app-open ad is created here
    // only when initializeAds did not already create it before SDK init.
    public void createAds() {
        if (!mHasCreatedAds) {
            mHasCreatedAds = true;
            Logger.logmsg("AdMobAds", "Creating ads");
            createRewardedVideo();
            createRewardedInterstitial();

            if (isPremium())
                return;

            if (!RemoteConfigManger.getInstance().shouldLoadAppOpenAdBeforeInitSdk())
                createAppOpenAdIfNeeded(this);

            createInterstitialAds();
            createBanner();
            createMiscAds();
        }
    }

    public void createRewardedVideo() {
        Logger.logmsg("Rewarded_Videos", "Creating rv object");
        Logger.logmsg("Rewarded_Videos", "Video Ads water fall is OFF");
        mSelectedRV = AdFactory.createRewardedVideo(getActivity(), this, false);
    }

    public void createSpecificAd(final String placementName, int x, int y, int width, int height, final String adLocation) {
        if (mAdsOnSpecialPlacementsManager != null) {
            mAdsOnSpecialPlacementsManager.createSpecificAd(getActivity(), placementName, new Point(x, y), width, height, adLocation);
        } else {
            Logger.logmsg("banners_special", "Trying to create banner for placement %s , but banner manager is null", placementName);
        }
    }

    // Inverse of the mapping in SetMediatorPriority. Any other mediator, including null, maps to
    // 1.
    private int getDefaultMediatorPraiorityAsInt(EMediators mediator) {
        if (mediator == EMediators.ADMOB)
            return 1;
        if (mediator == EMediators.IRONSOURCE)
            return 2;
        if (mediator == EMediators.MOPUB)
            return 3;
        return 1;
    }

    public Activity getActivity() {
        return sBridge.getActivity();
    }

    public ViewGroup getActivityContentView() {
        return sBridge.getActivityContentView();
    }

    public boolean getAdsInititlized() {
        return mHasCreatedAds;
    }

    // Returns zero for premium users. Before a banner exists, it estimates the height from the
    // size the SDK would use: an anchored adaptive size for the screen width in dp, or the
    // smart-banner size. After a banner exists, it asks the banner. The remote percentage is then
    // added, so 150 px with 10 percent gives 150 + 15 = 165, truncated to an int.
    public int getBannerHeightFromInstance() {
        int heigthRet = 0;
        if(!isPremium()) {
            final float percentOfHeight = RemoteConfigManger.getInstance().getPercentOfBannerHeightToAdd() / 100.0f;
            int originalbannerHeight;
            if (mSelectedBanner == null) {
                if (RemoteConfigManger.getInstance().shouldUseAdaptiveBanners()) {
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);

                    float density = outMetrics.density;

                    float adWidthPixels = outMetrics.widthPixels;

                    // Width in dp is pixels divided by density: 1080 px at density 2.625 gives 411
                    // after truncation.
                    int adWidth = (int) (adWidthPixels / density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);

                    originalbannerHeight = adSize.getHeightInPixels(getActivity());
                } else {
                    AdSize adSize = AdSize.SMART_BANNER;
                    originalbannerHeight = adSize.getHeightInPixels(getActivity());
                }
            } else {
                originalbannerHeight = mSelectedBanner.getHeight();
            }

            heigthRet = (int) (originalbannerHeight + originalbannerHeight * percentOfHeight);
        }
        return heigthRet;
    }

    public IAdInterface getInterOnExit() {
        return mInterExit;
    }

    public boolean getIsLocationSaved() {
        return mIsLocationSaved;
    }

    public boolean getIsShouldCallVideoAvailable() {
        return sShouldCallVideoAvailable;
    }

    public InterstitialPreLayer getPreInterstitialPreLayer() {
        if (mPreInterstitialLayer == null)
            mPreInterstitialLayer = new InterstitialPreLayer();
        return mPreInterstitialLayer;
    }

    public IInterstitialInterface getSelectedInterstitial() {
        return mSelectedInterstitial;
    }

    public String getTestDeviceId() {
        return MD5(Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID)).toUpperCase();
    }

    // Tri-state result: -1 when never set, 1 when non-personalized ads are on, 0 when off. The
    // getBoolean default is never used, because contains was checked first.
    public int getUserUseNonPersonalizedAds() {
        SharedPreferences prefs = sBridge.getSharedPreferncesInstance();
        if (prefs.contains(KEY_NON_PERSONOLIZED_ADS)) {
            return prefs.getBoolean(KEY_NON_PERSONOLIZED_ADS, true) ? 1 : 0;
        }
        return -1;
    }

    // Reads the same stored flag with 1 and 0 swapped, and returns -1 when it is unset.
    public int getUserUsePersonalizedAds() {
        SharedPreferences prefs = sBridge.getSharedPreferncesInstance();
        if (prefs.contains(KEY_NON_PERSONOLIZED_ADS)) {
            return prefs.getBoolean(KEY_NON_PERSONOLIZED_ADS, true) ? 0 : 1;
        }
        return -1;
    }

    public void handleRequestLocationInEuropeanEconomicAreaOrUnknown() {
        consentRequestByGoogle();
    }

    // Order matters here. Priorities are read before any ad is created, and ads are created and
    // loaded before MobileAds.initialize is called. The app-open ad is created and loaded first
    // only when remote config asks for that. The completion listener only logs adapter states.
    public void initializeAds(String admobAppId) {
        if (RemoteConfigManger.getInstance().shouldLoadAppOpenAdBeforeInitSdk()) {
            Logger.logmsg("nortarix_app_open_ad", "Load app open before sdk init is open in FB");
            createAppOpenAdIfNeeded(this);
            loadAppOpenAd();
        }
        else {
            Logger.logmsg("nortarix_app_open_ad", "Load app open before sdk init is closed in FB. Will load it after SDK init");
        }
        setMediatorPriority();
        NativeAdsRemoteConfig.setNativeAdsConfig(FirebaseRemoteConfig.getInstance());
        Logger.logmsg("nortarix_admob_init", "Staring ADMOB Ads initialization");
        createAds();
        loadAllAds();
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                Logger.logmsg("nortarix_admob_init", "initializeAds ADMOB completed");
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                if (!statusMap.isEmpty()) {
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        if (Logger.isLoggingEnabled()) {
                            Logger.logmsg("nortarix_admob_init", "Adapter name: [%s], Description: [%s], Latency: [%s], Initialization state: [%s]",
                                    getAdNetworkNameFromAdapterClass(adapterClass),
                                    (status != null ? status.getDescription() : "Unknown"), (status != null ? status.getLatency() : "Unknown"),
                                    (status != null ? status.getInitializationState().name() : "Unknown")
                            );
                        }
                    }
                }
            }
        });
    }

    // mSelectedBanner is null until createBanner runs, so call this only after a banner exists.
    public boolean isBannerAdLoaded() {
        return mSelectedBanner.isLoaded();
    }

    // Follows createAds: rewarded ads load for everyone, and everything else loads only for
    // non-premium users. Each load is behind a null check, so ad types that remote config left
    // uncreated are skipped.
    public void loadAllAds() {
        loadRv();
        loadRewardedInterstitialIfNeeded();
        if (isPremium())
            return;

        loadInterstitialAd();
        loadInterstitialOnExitIfNeeded();
        if (mInterStatic != null)
            mInterStatic.load();

        if (!RemoteConfigManger.getInstance().shouldLoadAppOpenAdBeforeInitSdk())
            loadAppOpenAd();

        if(RemoteConfigManger.getInstance().isInterstitialWaterFallActiveOnRemote())
            loadInterstitialsForFallBack();
    }

    // Exceptions thrown by the load are logged and dropped so startup continues.
    public void loadInterstitialAd() {
        try {
            if (mSelectedInterstitial != null)
                mSelectedInterstitial.load();
        } catch (IllegalStateException e) {
            Logger.logmsg("interstitial ad", "Crash in loadInterstitialAd 1");
        } catch (Exception e) {
            Logger.logmsg("interstitial ad", "Crash in loadInterstitialAd 2");
        }
    }

    public void onActivityResult(int requestCode) {
        boolean wasCalledByNativeInterstitial =
                ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE == requestCode || ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE == requestCode;

        if (wasCalledByNativeInterstitial)
            callBackInterstitialAdFinished();
    }

    // Destroys each ad object. The SDK step has no DESTROY case, so IronSource is not notified.
    public void onDestroy(Activity activity) {
        handleLifeCycleForAds(ELifeCycle.DESTROY);
        handleLifeCycleForSDKS(ELifeCycle.DESTROY);
    }

    // Lazily creates the pre-layer and hands it the main interstitial and this module.
    public void onInterstitialOpened() {
        getPreInterstitialPreLayer().showPreInterstitial(getActivityContentView(), mSelectedInterstitial, getActivity(), this);
    }

    public void onPause(Activity activity) {
        handleLifeCycleForAds(ELifeCycle.PAUSE);
        handleLifeCycleForSDKS(ELifeCycle.PAUSE);
    }

    public void onResume(Activity activity) {
        handleLifeCycleForAds(ELifeCycle.RESUME);
        handleLifeCycleForSDKS(ELifeCycle.RESUME);
    }

    // Requires a created banner; mSelectedBanner is not null-checked here.
    public void refreshBanner() {
        mSelectedBanner.refresh(getActivityContentView());
    }

    // Clears the show flag on each banner, then removes the selected one from the activity. The
    // object is kept, so showBanner can show it again without re-creating it.
    public void removeBanner() {
        for(IBannerInterface banner : getAllBanners()) {
            banner.setShouldShowFromCpp(false);
        }
        if (mSelectedBanner != null) {
            mSelectedBanner.remove(getActivity());
        }
    }

    public void setIsCocosLoaded(boolean isCocosLoaded) {
        sIsCocosLoaded = isCocosLoaded;
    }

    // Turning premium on removes the banner at once. Turning it off does not recreate or reload
    // anything here.
    public void setIsPremium(boolean isPremium) {
        sIsPremium = isPremium;
        if (isPremium) {
            removeBanner();
        }
    }

    // Updates the consent SDK status when the soft reference is still set, and stores the choice.
    // Choosing non-personalized ads also tags requests as child-directed and stores that flag.
    // Choosing personalized ads only removes the stored child flag and leaves the request
    // configuration unchanged.
    public void setUseNonPersonalizedAdsOnInstance(boolean useNPA) {
        ConsentInformation localConsentInformation = consentInformation.get();
        if (localConsentInformation != null)
            localConsentInformation.setConsentStatus(useNPA ? ConsentStatus.NON_PERSONALIZED : ConsentStatus.PERSONALIZED);

        Logger.logmsg("new_gdpr consent", "Cpp says use npa = [%b]. Saving to prefs", useNPA);
        sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_NON_PERSONOLIZED_ADS, useNPA).apply();

        if (useNPA) {
            sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_CHILDREN, true).apply();
            setSdkToTagForChildren(true);
        } else
            sBridge.getSharedPreferncesInstance().edit().remove(KEY_TAG_FOR_CHILDREN).apply();
    }

    // Creates the banner lazily on first show. This method does not check premium; the static
    // showAdPopup does.
    public void showBanner() {
        for(IBannerInterface banner : getAllBanners()) {
            banner.setShouldShowFromCpp(true);
        }
        if (mSelectedBanner == null) {
            createBanner();
        }
        mSelectedBanner.show(getActivityContentView());
    }

    // When the remote exit flag is off or the user is premium, native code still receives the
    // dismiss callback so its flow can continue.
    public void showExitFullScreenAdPopupOnInstance(boolean isStatic) {
            boolean fbValue = RemoteConfigManger.getInstance().shouldShowInterstitialOnExit();
            boolean fbShouldShowInterOnExit = fbValue && !isPremium();

            if (fbShouldShowInterOnExit) {
                Logger.logmsg(Logger.INTER_EXIT, "Java wants to show exit on inter. Firebase value is true.");

                showInterstitialAd(true, isStatic);
            } else {
                Logger.logmsg(Logger.INTER_EXIT, "Want to show inter on exit but firebase value os false");
                callBackDismissInterstitialAd();
            }
    }

    public void showInterstitialAd(boolean isStatic) {
        showInterstitialAd(false, isStatic);
    }

    // Calls the four Reskinner hooks when any ad type uses ADMOB. The hooks have empty bodies in
    // this class.
    public void startInitialization(Activity activity) {
        if (mInterstitialMediator == EMediators.ADMOB || mRvMediator == EMediators.ADMOB || mBannerMediator == EMediators.ADMOB) {
            Reskinner_Flurry();
            Reskinner_AOL();
            Reskinner_MoPub();
            Reskinner_Smaato();
        }
    }

    // isStatic takes precedence over isExit. The two helper checks return fixed values here, so
    // once canShowAnyInterstitialAd passes, the route depends only on the two flags.
    public void showInterstitialAd(boolean isExit, boolean isStatic) {
        Logger.logmsg(getTagsForAllInters(), "Java invoking show interstitial is static [%b]. is exit [%b]", isStatic, isExit);

        if (!canShowAnyInterstitialAd()) {
            Logger.logmsg(getTagsForAllInters(), "Can not show interstitial. User is premium or activity not valid or Cp is open");
            callBackDismissInterstitialAd();
            return;
        }

        if (shouldShowInterAfterOfferWall() && !shouldShowOfflineInterstitial()) {
            if (isStatic)
                handleShowInterstitialStatic();
            else if (isExit)
                handleShowInterstitialExit();
            else
                handleShowInterstitialMain();
        } else {
            Logger.logmsg(getTagsForAllInters(), "Can not show interstitial. Just showed offerwall or need To Show Native Interstitial or should Show Offline Interstitial");
            callBackDismissInterstitialAd();
        }
    }

    private boolean shouldShowInterAfterOfferWall() {
        return true;
    }

    private boolean shouldShowOfflineInterstitial() {
        return false;
    }

    private void Reskinner_AOL() {

    }

    private void Reskinner_Flurry() {

    }

    private void Reskinner_MoPub() {

    }

    private void Reskinner_Smaato() {

    }


    // Returns false, so this module never consumes a back press.
    public boolean onBackPressed() {
        return false;
    }

    public void onRestart() {

    }

    public void onStart(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onCreate() {

    }

    // The static interstitial, then the static fallback; otherwise the miss is recorded and the
    // native side gets the dismiss callback, as on the exit path.
    private void handleShowInterstitialStatic() {
        if (!canShowAnyInterstitialAd()) {
            callBackDismissInterstitialAd();
        } else if (mInterStatic != null && mInterStatic.isLoaded()) {
            mInterStatic.show();
        } else if (mSelectedInterstitialFallBackStatic != null && mSelectedInterstitialFallBackStatic.isLoaded()) {
            mSelectedInterstitialFallBackStatic.show();
        } else {
            MonetizationStatsManager.getsInstance().onAdCouldNotShow(RemoteConfigManger.Selectors.Interstitial);
            callBackDismissInterstitialAd();
        }
    }

    // Tries the exit interstitial, shown after the optional progress dialog, then the regular
    // fallback, then the static fallback. The main interstitial is not tried on this path.
    private void handleShowInterstitialExit() {
        if (!canShowAnyInterstitialAd()) {
            callBackDismissInterstitialAd();
        } else if (mInterExit != null && mInterExit.isLoaded()) {
            showProgressDialogAndInterstitial(true, false);
        } else if (mSelectedInterstitialFallBack != null && mSelectedInterstitialFallBack.isLoaded()) {
            mSelectedInterstitialFallBack.show();
        } else if (mSelectedInterstitialFallBackStatic != null && mSelectedInterstitialFallBackStatic.isLoaded()) {
            mSelectedInterstitialFallBackStatic.show();
        } else {
            MonetizationStatsManager.getsInstance().onAdCouldNotShow(RemoteConfigManger.Selectors.Interstitial);
            callBackDismissInterstitialAd();
        }
    }

    // Tries the main interstitial through the optional progress dialog, then the regular fallback,
    // then the static fallback. If none is loaded, the miss is recorded and native code gets the
    // dismiss callback.
    private void handleShowInterstitialMain() {
        if (!canShowAnyInterstitialAd()) {
            callBackDismissInterstitialAd();
        }else if (mSelectedInterstitial != null && mSelectedInterstitial.isLoaded()) {
            Logger.logmsg("nortarix_interstitial_waterfall", "Main interstitial is loaded");
            Logger.logmsg("AdMobAds", "AdsModule calling interstitial to show itself");
            showProgressDialogAndInterstitial(false, false);
        } else if (mSelectedInterstitialFallBack != null && mSelectedInterstitialFallBack.isLoaded()) {
            Logger.logmsg("nortarix_interstitial_waterfall", "Main interstitial is NOT loaded");
            Logger.logmsg("nortarix_interstitial_waterfall", "Fallback interstitial is loaded ");
            mSelectedInterstitialFallBack.show();
        } else if (mSelectedInterstitialFallBackStatic != null && mSelectedInterstitialFallBackStatic.isLoaded()) {
            Logger.logmsg("nortarix_interstitial_waterfall", "Fallback interstitial is NOT loaded ");
            Logger.logmsg("nortarix_interstitial_waterfall", "Fallback static interstitial is loaded ");
            mSelectedInterstitialFallBackStatic.show();
        } else {
            Logger.logmsg("nortarix_interstitial_waterfall", "None of the 3 types of interstitials is loaded");
            MonetizationStatsManager.getsInstance().onAdCouldNotShow(RemoteConfigManger.Selectors.Interstitial);
            callBackDismissInterstitialAd();
        }
    }

    // Creates the app-open manager only on Android 10 or later, with the remote flag on, for
    // non-premium users. loadAppOpenAd does nothing until the manager exists.
    private void createAppOpenAdIfNeeded(AdsModule adsModule) {
        boolean isFirebaseWantsAppOpen = RemoteConfigManger.getInstance().isAppOpenIsActiveOnRemote();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger.logmsg("nortarix_app_open_ad", "Android version is equal or above 10. App open is supported");
            if (isFirebaseWantsAppOpen) {
                Logger.logmsg("nortarix_app_open_ad", "Firebase value for app open is [%b]", true);
                boolean isPremium = isPremium();
                if(isPremium)
                    Logger.logmsg("nortarix_app_open_ad", "User is premium. not creating add");
                else {
                    Logger.logmsg("nortarix_app_open_ad", "User is not premium. creating ad and");
                    mAdsOpenManager = new AdMobAppOpenManager(getActivity(), adsModule);
                }
            } else
                Logger.logmsg("nortarix_app_open_ad", "Firebase value for app open is [%b]", false);
        } else
            Logger.logmsg("nortarix_app_open_ad", "Android version is below 10. App open is not supported");
    }

    // Creates the banner and calls create on it only once; later calls leave the existing object
    // alone.
    private void createBanner() {
        if (mSelectedBanner == null) {
            mSelectedBanner = AdFactory.createBanner(getActivity(), this, false);
            mSelectedBanner.create();
        }
    }

    // Rechecks the remote flag and builds each fallback that is still missing. The two objects
    // differ only in the last factory argument.
    private void createFallBackInterstitials() {
        Logger.logmsg("nortarix_interstitial_waterfall", "Got a call to create interstitials waterfall objects");

        boolean isInterstitialWaterFallActiveOnRemote = RemoteConfigManger.getInstance().isInterstitialWaterFallActiveOnRemote();
        if (isInterstitialWaterFallActiveOnRemote) {
            Logger.logmsg("nortarix_interstitial_waterfall", "Interstitial waterfall is active in remote config");
            if (mSelectedInterstitialFallBack == null) {
                mSelectedInterstitialFallBack = AdFactory.createInterstitialForWaterFall(getActivity(), this, false);
                Logger.logmsg("nortarix_interstitial_waterfall", "Creating interstitial object for fall back with ad unit id [%s]", mSelectedInterstitialFallBack.getAdUnitId());
            }
            if (mSelectedInterstitialFallBackStatic == null) {
                mSelectedInterstitialFallBackStatic = AdFactory.createInterstitialForWaterFall(getActivity(), this, true);
                Logger.logmsg("nortarix_interstitial_waterfall", "Creating static interstitial object for fall back with ad unit id [%s]", mSelectedInterstitialFallBackStatic.getAdUnitId());
            }
        } else {
            Logger.logmsg("nortarix_interstitial_waterfall", "Interstitial waterfall is disabled in remote config");
        }
    }

    // Builds the exit interstitial once, only when remote config enables it, and marks it as the
    // on-exit instance.
    private void createInterOnExit() {
        Logger.logmsg(Logger.INTER_EXIT, "Got a call to create interstitial on exit");
        boolean isInterstitialOnExitActive = RemoteConfigManger.getInstance().shouldShowInterstitialOnExit();
        Logger.logmsg(Logger.INTER_EXIT, "Interstitial on exit active in FireBase = [%b]", isInterstitialOnExitActive);
        if (isInterstitialOnExitActive) {
            if (mInterExit == null) {
                mInterExit = AdFactory.createInterstitial(getActivity(), this, false, true, false);
                mInterExit.setIsOnExit(true);
                Logger.logmsg(Logger.INTER_EXIT, "Creating interstitial on exit with ad unit id [%s]", getActivity().getString(R.string.admob_interstitial_exit_id));
            }
        } else
            Logger.logmsg(Logger.INTER_EXIT, "Not creating interstitial on exit");
    }

    private void createInterstitialAds() {
        createInterstitial();
        createInterOnExit();
        createStaticInterstitial();

        boolean isWaterFallActive = RemoteConfigManger.getInstance().isInterstitialWaterFallActiveOnRemote();
        if (isWaterFallActive)
            createFallBackInterstitials();
    }

    private void createMiscAds() {
        createSpecialPlacementsAds();
    }

    // The rewarded interstitial is created only with the remote no-fill fallback on. Without it,
    // showVideo and canShowVideoAd see null and rely on the main rewarded video alone.
    private void createRewardedInterstitial() {
        if (RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill()) {
            Logger.logmsg(new String[] {"rewarded_interstitial", "Rewarded_Videos"}, "Rewarded inter when no fill for rv is active in Firebase, Creating object");
            mRewardedInterstitial = AdFactory.createInterstitialRewarded(getActivity(), this, false);
        } else {
            Logger.logmsg(new String[] {"rewarded_interstitial", "Rewarded_Videos"}, "Rewarded inter when no fill for rv is not active in Firebase");
        }
    }

    // Creates the special-placements manager and its ads only when remote config enables the
    // feature. The placement methods above then stop logging a missing manager.
    private void createSpecialPlacementsAds() {
        boolean specialAdsLocationFeatureOpen = RemoteConfigManger.getInstance().shouldUseAnyAdsOnAnySpecialLocation();
        if (specialAdsLocationFeatureOpen) {
            mAdsOnSpecialPlacementsManager = new AdsOnSpecialPlacementsManager(getActivity());
            mAdsOnSpecialPlacementsManager.createAdsForSpecialPlacements(getActivity());
        } else {
            Logger.logmsg("banners_special", "Remote config says not to use special locations ads in any location");
        }
    }

    private void createStaticInterstitial() {
        Logger.logmsg(Logger.INTER_STATIC, "Got a call to create static interstitial");
        if (RemoteConfigManger.getInstance().shouldShowStaticInterstitial()) {
            Logger.logmsg(Logger.INTER_STATIC, "Static interstitial is active in firebase, creating static inter");
            if (mInterStatic == null)
                mInterStatic = AdFactory.createInterstitial(getActivity(), this, true, false, false);
        } else
            Logger.logmsg(Logger.INTER_STATIC, "Static interstitial is not active in firebase");

    }

    // Removes every "Mediation" and "Adapter" substring, then keeps the text after the last dot.
    // For example, "a.b.FooMediationAdapter" becomes "a.b.Foo" and then "Foo". An empty or null
    // name gives the unresolved text.
    private String getAdNetworkNameFromAdapterClass(String adapterClass) {
        if(TextUtils.isEmpty(adapterClass))
            return "COULD NOT RESOLVE";
        adapterClass = adapterClass.replace("Mediation", "").replace("Adapter", "");
        String [] split = adapterClass.split("[.]");
        if(split.length == 0)
            return "COULD NOT RESOLVE";
        return split[split.length - 1];
    }

    private Set<IAdInterface> getAdsObjectsSet() {

        // The set is built from the current fields on every call, so ads created later are in
        // the lifecycle, banner and showing checks. Null fields are added as a single null entry,
        // which callers must skip.
        return new HashSet<IAdInterface>() {{
            add(mSelectedBanner);
            add(mSelectedInterstitial);
            add(mSelectedInterstitialFallBack);
            add(mSelectedInterstitialFallBackStatic);
            add(mInterExit);
            add(mInterStatic);
            add(mSelectedRV);
            add(mRewardedInterstitial);
        }};
    }

    // Filters the current ad set by runtime type, so it contains only the banners that have been
    // created so far.
    private List<IBannerInterface> getAllBanners() {
        List<IBannerInterface> allBanners = new ArrayList<>();
        for (IAdInterface ad : getAdsObjectsSet()) {
            if (ad instanceof IBannerInterface)
                allBanners.add((IBannerInterface) ad);
        }
        return allBanners;
    }

    private String getClassSimpleName() {
        return AdsModule.class.getSimpleName();
    }

    // True only when the main rewarded video exists and reports loaded.
    private boolean hasAvaialbleRewardedVideo() {
        return (mSelectedRV != null && mSelectedRV.isLoaded());
    }

    private void loadAppOpenAd() {
        if (mAdsOpenManager != null)
            mAdsOpenManager.fetchAd();
    }

    private void loadInterstitialOnExitIfNeeded() {
        Logger.logmsg(Logger.INTER_EXIT, "Got a msg to Load inter exit");
        if (null != mInterExit && RemoteConfigManger.getInstance().shouldShowInterstitialOnExit()) {
            Logger.logmsg(Logger.INTER_EXIT, "Inter on exit is active in FB");
            Logger.logmsg(Logger.INTER_EXIT, "Loading inter exit with ad unit id [%s]");
            mInterExit.load();
        } else
            Logger.logmsg(Logger.INTER_EXIT, "Want to load inter exit but firebase value is false");
    }

    // Skips a fallback that is already loading or loaded, so repeated calls to loadAllAds do not
    // issue duplicate requests.
    private void loadInterstitialsForFallBack() {
        if (mSelectedInterstitialFallBack != null && !mSelectedInterstitialFallBack.isLoading() && !mSelectedInterstitialFallBack.isLoaded())
            mSelectedInterstitialFallBack.load();
        if (mSelectedInterstitialFallBackStatic != null && !mSelectedInterstitialFallBackStatic.isLoading() && !mSelectedInterstitialFallBackStatic.isLoaded())
            mSelectedInterstitialFallBackStatic.load();
    }

    // Loads only when the object exists and is not yet loaded. Both a missing object and an
    // already loaded one reach the same else branch.
    private void loadRewardedInterstitialIfNeeded() {
        if (RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill()) {
            Logger.logmsg("rewarded_interstitial", "Rewarded interstitial when no fill for RV is active in Firebase");
            if (mRewardedInterstitial != null && !mRewardedInterstitial.isLoaded()) {
                Logger.logmsg("rewarded_interstitial", "Initiating load sequence now");
                mRewardedInterstitial.load();
            } else {
                Logger.logmsg("rewarded_interstitial", "Rewarded interstitial when no fill Object is null...WTF? aborting load");
            }
        } else {
            Logger.logmsg("rewarded_interstitial", "Rewarded interstitial when no fill for RV is not active in Firebase");
        }
    }

    private void loadRv() {
        if (mSelectedRV != null) {
            mSelectedRV.load();
        }
    }

    // Refuses when the activity is missing, finishing or destroyed, when the user is premium, when
    // cross promotion is open, or when any interstitial object is already showing.
    private boolean canShowAnyInterstitialAd() {
        Activity activity = getActivity();
        if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Logger.logmsg(getTagsForAllInters(), "Activity is invalid can't show any interstitial");
            return false;
        }

        if (isPremium()) {
            Logger.logmsg(getTagsForAllInters(), "User is premium aborting interstitial show");
            return false;
        }

        if (CrossPromotion.isCPOpened) {
            Logger.logmsg(getTagsForAllInters(), "Cp is opened aborting interstitial show");
            return false;
        }
        // The rewarded interstitial is included because the object in its field implements the
        // interstitial interface, so a playing rewarded interstitial blocks a new one.
        for (IAdInterface ad : getAdsObjectsSet()) {
            if (ad instanceof IInterstitialInterface) {
                if (ad.isShowing())
                    return false;
            }
        }
        return true;
    }

    // Builds the main interstitial once on the UI thread. runOnUiThread runs the block at once
    // when already on that thread; from another thread it is queued, so the field can still be
    // null right after this returns.
    private void createInterstitial() {
        Logger.logmsg("Nortarix_Huawei_interstitial", "createInterstitial start");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                {
                    if(mSelectedInterstitial == null)
                        mSelectedInterstitial = AdFactory.createInterstitial(getActivity(), AdsModule.this, false, false, false);

                    Logger.logmsg("Nortarix_Huawei_interstitial", "createInterstitial method when no waterfall. Selected interstitial is [%s]", mSelectedInterstitial.getClass().getSimpleName());
                }
            }
        });
    }

}
