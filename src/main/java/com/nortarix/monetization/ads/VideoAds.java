/*
 * Runs rewarded-video ads for the native game layer through one of two ad networks (AdMob or
 * IronSource), with all state held in static fields that the static entry points and the instance
 * callbacks share. The constructor builds the provider objects from a MediationSelector, either
 * only the configured one or both when waterfall mode is on, and then loads or selects one. Each
 * provider reports back through a listener from createListener, which records availability, may
 * switch to showing an interstitial, may switch provider, and forwards results to native code.
 * Show and canShow act on whichever provider is selected at the time, under mLock.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;

import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;
import com.nortarix.monetization.ads.mediators.MediationSelector;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoAds {

    /**
     * Set by the availability callback when no video loaded and remote config allows it; while
     * true, Show and canShow go through InterstitialInsteadVideoManager instead of the rewarded
     * provider.
     */
    private static boolean mShowInterInsteadOfRv;
    /**
     * Together with sZone, this holds what the no-argument callBackVideoFinished reports; the
     * rewarded path starts it as true and the interstitial path sets it to false.
     */
    private static boolean isSkiped = true;
    private static String sZone                                   = "";
    private static RewardedVideoInterface mSelectedRV;
    private static RewardedVideoInterface mAdmobRvRV;
    private static RewardedVideoInterface mIronSourcedRV;
    private final MediationSelector mMediationSelector;
    /**
     * Guards the show mode against concurrent changes from the availability callback while Show or
     * canShow read it.
     */
    private static final Object             mLock                 = new Object();
    /**
     * Only the flag of the provider selected at the time of a report is updated, and the other is
     * cleared, so at most one of the two reads true after internalCallBackVideoAvailable.
     */
    private static final AtomicBoolean      mIsVideoAvailableFromIronSource = new AtomicBoolean(false);
    private static final AtomicBoolean      mIsVideoAvailableFromAdmob      = new AtomicBoolean(false);

    public VideoAds(MediationSelector mediationSelector) {
        // Single-provider mode: the mediator named in MediationSelector.RewardedVideoMediator is
        // created and loaded at once, and there is no fallback provider.
        if(!AppConfig.ENABLE_WATER_FALL){
            Logger.logmsg("Rewarded_Videos","Video Ads water fall is OFF");
            AdsModule.Mediators videoMediator = MediationSelector.RewardedVideoMediator;
            mSelectedRV = mediationSelector.getRewardedVideo(videoMediator);
            // The provider also takes its own field, which its availability flag is kept for.
            if (videoMediator == AdsModule.Mediators.IronSource) mIronSourcedRV = mSelectedRV; else mAdmobRvRV = mSelectedRV;
            mSelectedRV.setListener(createListener());
            mSelectedRV.load();
        }
        else {
            Logger.logmsg("Rewarded_Videos","Video Ads water fall is ON");
            // Waterfall mode: both providers are created and get listeners, but neither is loaded
            // here; initRewardedMediatorPriority picks one and loads it.
            mAdmobRvRV = mediationSelector.getRewardedVideo(AdsModule.Mediators.AdMob);
            if(mAdmobRvRV != null)
                mAdmobRvRV.setListener(createListener());
            mIronSourcedRV = mediationSelector.getRewardedVideo(AdsModule.Mediators.IronSource);
            if(mIronSourcedRV != null)
                mIronSourcedRV.setListener(createListener());
            // With one provider missing, waterfall is turned off globally, so the listener's check
            // before switchRVMediatorOnFail never switches to a null provider.
            if(mIronSourcedRV == null|| mAdmobRvRV == null)
                AppConfig.ENABLE_WATER_FALL = false;
            // In waterfall mode this is the only place mSelectedRV gets set during construction.
            // It takes whichever provider exists; if neither does it stays null, and the log line
            // below throws.
            initRewardedMediatorPriority();
        }
        Logger.logmsg("Rewarded_Videos","Video Ads Selected RV provider is " + mSelectedRV.getMediatorName());
        Logger.logmsg("Rewarded_Videos", "Video Ads Loading video with mediator [%s]", mSelectedRV.getMediatorName());
        // The listeners read this field later, when they build the fallback interstitial after a
        // no-fill.
        mMediationSelector = mediationSelector;
    }

    /**
     * In the interstitial branch, sZone and isSkiped are set later on the UI thread. The catch
     * there only catches failures to post the task, and reports this zone as skipped.
     */
    public static void Show(final String zone) {
        // Holding the lock keeps the mode check and the show call consistent with a concurrent
        // availability change.
        synchronized (mLock) {
            if (mShowInterInsteadOfRv) {
                try {
                    // The interstitial is shown on the UI thread, so the zone and the not-skipped
                    // state are recorded only when the posted task runs.
                    AdsModule._activity.runOnUiThread(new Runnable() {
                            public void run() {
                            CrossPromotion.nativeOpened();
                            sZone = zone;
                            isSkiped = false;
                            InterstitialInsteadVideoManager.showInterstitial();
                        }
                    });
                } catch (Exception e) {
                    callBackVideoFinished(zone, true);
                }
            } else {
                // Defaults to skipped; the provider's own videoFinished callback reports the
                // actual skipped value with its zone.
                isSkiped = true;
                sZone = zone;
                try {
                    CrossPromotion.nativeOpened();
                    mSelectedRV.show(sZone);
                } catch (Exception e) {
                    // A failing show is reported to native code at once as a skipped finish for
                    // this zone, so the game is not left waiting for a callback.
                    callBackVideoFinished(sZone, true);
                }
            }
        }
    }

    public static void Hide() {

    }

    /**
     * Reports the stored zone and skip state; used by the interstitial-instead-of-video path, for
     * which the provider listener never fires.
     */
    public static void callBackVideoFinished() {
        callBackVideoFinished(sZone, isSkiped);
    }

    /**
     * Implemented in native code; these are how Java reports availability and completion back to
     * the game.
     */
    public static native void callBackVideoAvailable(boolean isAvailable);
    public static native void callBackVideoFinished(String zone, boolean skipped);

    /**
     * While the interstitial fallback is active, the answer comes from the interstitial's
     * readiness; otherwise from the selected provider's stored flag.
     */
    public static boolean canShow () {
        synchronized (mLock) {
            if (mShowInterInsteadOfRv) {
                Logger.logmsg("interForRv","Video ad Asking if can show video flag for showing inter is on");
                return InterstitialInsteadVideoManager.hasValidInterstitial();
            } else {
                boolean hasAvailableVideo = hasAvailableVideo();
                Logger.logmsg("interForRv","Video ad Asking if can show video. flag for showing inter is off. Asking if there's an available video. Answer is %b", hasAvailableVideo);
                return hasAvailableVideo;
            }
        }
    }

    /**
     * A new listener object is made for each provider, but all of them write the same static
     * state, so it does not matter which provider reports.
     */
    private RewardedVideoListenerInterfce createListener(){
        return new RewardedVideoListenerInterfce(){
            @Override
            public void videoAvailable(final boolean isAvailable) {
                Logger.logmsg("Rewarded_Videos","Rewarded video availability From main video ads class changed to [%b]", isAvailable);
                synchronized (mLock) {
                    // For example, isAvailable false with the remote setting true gives true; any
                    // report of true availability turns the fallback off again.
                    mShowInterInsteadOfRv = !isAvailable && RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill();
                    Logger.logmsg("interForRv","Video ad callback isAvailable = %b, Remote Config = %b", isAvailable, RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill());
                    if(mShowInterInsteadOfRv){
                        InterstitialInsteadVideoManager.createVideoInterstitial(mMediationSelector);
                        Logger.logmsg("interForRv","Video ad failed to load, marking that from now will try to show interstitial instead RV");
                        InterstitialInsteadVideoManager.loadVideoInterstitial();
                    } else {
                        Logger.logmsg("interForRv","Video ad loaded, marking not to show interstitial");
                    }
                }
                // Provider switching runs on the UI thread; it only happens in waterfall mode
                // after a failed load.
                AdsModule._activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run()
                    {
                        Logger.logmsg("Rewarded_Videos", "Video Ads provider [%s] received callback RV availaable-->%b",mSelectedRV.getMediatorName(),isAvailable);
                        if(AppConfig.ENABLE_WATER_FALL && !isAvailable){
                            switchRVMediatorOnFail();
                        }
                    }
                });
                // Before the native layer is ready, only a positive report is remembered, as a
                // pending flag; a negative report at that point is not recorded anywhere.
                if (AdsModule.sIsCocosLoaded) {
                    Logger.logmsg("Rewarded_Videos", "Notifying to C++ video is available From main video ads class [%b]", isAvailable);
                    internalCallBackVideoAvailable(isAvailable);
                } else if (isAvailable) {
                    AdsModule.sShouldCallVideoAvailable = true;
                }
            }

            @Override
            public void videoFinished(final String zone, final boolean skipped) {
                // The preferred provider is restored before native code is told, so the next Show
                // uses the priority provider again.
                AdsModule._activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        initRewardedMediatorPriority();
                        VideoAds.callBackVideoFinished(zone, skipped);
                        Logger.logmsg("Rewarded_Videos", "Rewarded video finished. Calling back to cpp. Zone is [%s], skiped [%b]", zone, skipped);
                    }
                });
            }
        };
    }

    /**
     * Reads the AdMob flag when AdMob is selected, otherwise the IronSource flag; if both
     * providers are null, the two fields are equal and the AdMob flag is read.
     */
    private static boolean hasAvailableVideo() {
        return (mSelectedRV == mAdmobRvRV ? mIsVideoAvailableFromAdmob : mIsVideoAvailableFromIronSource).get();
    }

    /**
     * Restores the provider named by MediationSelector.RewardedVideoMediator. Any value other than
     * IronSource is treated as AdMob, and a missing provider gives way to the other one. The
     * provider loads only when it was actually switched and the current flag shows no video.
     */
    private void initRewardedMediatorPriority() {
        boolean load;
        // IronSource is taken when it exists and is either preferred or the only provider; for
        // example, a preferred AdMob with a null AdMob provider still selects IronSource.
        if (mIronSourcedRV != null && (MediationSelector.RewardedVideoMediator == AdsModule.Mediators.IronSource || mAdmobRvRV == null)) {
            Logger.logmsg("Rewarded_Videos", "initRewardedMediatorPriority mediator is iron source");
            if (mSelectedRV != mIronSourcedRV && mIronSourcedRV != null) {
                Logger.logmsg("Rewarded_Videos", "initRewardedMediatorPriority mediator ironSource is not selected provider switching and marking to load");
                mSelectedRV = mIronSourcedRV;
                load = true;
            } else {
                load = false;
            }
        } else {
            Logger.logmsg("Rewarded_Videos", "initRewardedMediatorPriority mediator is Admob");
            if (mSelectedRV != mAdmobRvRV && mAdmobRvRV != null) {
                Logger.logmsg("Rewarded_Videos", "initRewardedMediatorPriority mediator AdMob is not selected provider switching and marking to load");
                mSelectedRV = mAdmobRvRV;
                load = true;
            } else {
                load = false;
            }
        }
        // The flag is read after any switch, so it is the newly selected provider's; for example,
        // after an IronSource report of true, the AdMob flag was cleared, so switching to AdMob
        // reads false and loads it.
        boolean isVideoAvailable = hasAvailableVideo();
        if (load && !isVideoAvailable) {
            mSelectedRV.load();
            Logger.logmsg("Rewarded_Videos", "initRewardedMediatorPriority load is true calling to load with mediator [%s]", mSelectedRV.toString());
        }
    }

    /**
     * Alternates providers on each failure: IronSource goes to AdMob when AdMob exists, and any
     * other case goes to IronSource. For example, AdMob failing switches to IronSource, and
     * IronSource failing then switches back to AdMob.
     */
    private void switchRVMediatorOnFail() {
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean shouldLoadWithADmob = true;
                if (mSelectedRV == mIronSourcedRV && mAdmobRvRV != null) {
                    Logger.logmsg("Rewarded_Videos", "switching to provider Admob and loading");
                    mSelectedRV = mAdmobRvRV;
                    mSelectedRV.load();
                } else {
                    shouldLoadWithADmob = false;
                }
                if (!shouldLoadWithADmob) {
                    Logger.logmsg("Rewarded_Videos", "switching to provider IronSource and loading");
                    mSelectedRV = mIronSourcedRV;
                    mSelectedRV.load();
                }
            }
        });
    }

    /**
     * Called from the availability callback once the native layer is loaded; it stores the result
     * under the selected provider and then passes it on to native code.
     */
    public void internalCallBackVideoAvailable(boolean isAvailable)
    {
        if(mIronSourcedRV!=null && mSelectedRV == mIronSourcedRV)
        {
            Logger.logmsg("Rewarded_Videos","mSelectedRV is iron source is available [%b]",isAvailable);
            mIsVideoAvailableFromIronSource.set(isAvailable);
            mIsVideoAvailableFromAdmob.set(false);
        }
        if(mAdmobRvRV != null && mSelectedRV == mAdmobRvRV)
        {
            Logger.logmsg("Rewarded_Videos","mSelectedRV is AdMob is available [%b]",isAvailable);
            mIsVideoAvailableFromAdmob.set(isAvailable);
            mIsVideoAvailableFromIronSource.set(false);
        }
        callBackVideoAvailable(isAvailable);
    }

    /**
     * Lifecycle events reach only the selected provider; the other provider in waterfall mode gets
     * none of them.
     */
    public void onDestroy(Activity activity)
    {
        if(mSelectedRV!=null)
            mSelectedRV.onDestroy(activity);
    }
    public void onPause(Activity activity)
    {
        if(mSelectedRV!=null)
            mSelectedRV.onPause(activity);
    }
    public void onResume(Activity activity)
    {
        if(mSelectedRV!=null)
            mSelectedRV.onResume(activity);
    }
}
