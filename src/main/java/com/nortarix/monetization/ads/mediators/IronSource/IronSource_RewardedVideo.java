/*
 * Adapts the IronSource rewarded video SDK to the app's RewardedVideoInterface, with one object
 * serving both as the mediator wrapper and as the SDK's rewarded video listener. The constructor
 * registers this object with the SDK and sets the device's Android ID as the user id, and load()
 * then initializes the SDK for the rewarded unit. show(zone) resets the skip flag and stores the
 * zone in static fields, which the rewarded and closed callbacks read when they report
 * videoFinished to the app listener. Availability changes reach the app listener only while one is
 * set.
 */
package com.nortarix.monetization.ads.mediators.IronSource;

import android.app.Activity;
import android.provider.Settings;

import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Locale;

public class IronSource_RewardedVideo implements RewardedVideoInterface, RewardedVideoListener {

    private RewardedVideoListenerInterfce mListener;
    private boolean monitizationEnable =true;
    /**
     * Set by show() and read by the rewarded and closed callbacks. Because it is static, every
     * instance shares the last shown zone.
     */
    private static String Zone = "";
    // Stays true unless the reward callback arrives before the ad is closed
    private static boolean isSkiped = true;



    /**
     * Requires AdsModule._activity to be non-null before construction, since its application
     * context supplies the Android ID. Integration validation runs only when logging is enabled,
     * and any exception it throws is printed and swallowed.
     */
    public IronSource_RewardedVideo () {
        IronSource.setUserId(Settings.Secure.getString(AdsModule._activity.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID));
        IronSource.setRewardedVideoListener(this);
        Logger.logmsg("Rewarded_Videos","IronSource Rewarded Setting listener for ironSource Rewarded video");

        if(Logger.isLoggingEnabled()){
            try {
                IntegrationHelper.validateIntegration(AdsModule._activity);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean canShow() {
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public CharSequence getMediatorName() {
        return AdsModule.Mediators.IronSource.name();
    }

    @Override
    public boolean hasRewardedVideoListenerInterfce() {
        return (mListener != null);
    }

    @Override
    public void load() {
        Logger.logmsg("Rewarded_Videos","IronSource Rewarded initializing ironSource Rewarded video");
        // Availability for the rewarded unit arrives afterwards through
        // onRewardedVideoAvailabilityChanged, not as a return value.
        IronSource.init(AdsModule._activity, IronSourceInitializer.IRON_SOURCE_APP_KEY, IronSource.AD_UNIT.REWARDED_VIDEO);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Once mListener is null, any late callbacks pass the hasRewardedVideoListenerInterfce
        // checks as false and notify nobody.
        IronSource.setRewardedVideoListener(null);
        IronSource.setLogListener(null);
        mListener = null;
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),"IronSource Rewarded video ad clicked placement is --> %s",placement.getPlacementName()));
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reports isSkiped as true unless the reward callback ran first. In that case the listener
        // already got videoFinished with false, and receives it again here with false.
        if(hasRewardedVideoListenerInterfce())
            mListener.videoFinished(Zone,isSkiped);
        AdsModule.sBridge.reportVideoTap("IronSourceRV");
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),"IronSource Rewarded video ad closed"));
    }

    @Override
    public void onRewardedVideoAdEnded() {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),"IronSource Rewarded video ad ended"));
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),"IronSource Rewarded video ad opened"));
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        AdsModule.sBridge.reportVideoEnded("IronSourceRV");
        // Guards against a null placement or name before formatting the log message.
        if(Locale.getDefault() != null && placement != null && placement.getPlacementName() != null)
            Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),"IronSource Rewarded video ad rewarded, placement name is  --> %s",placement.getPlacementName()));

        // Setting the flag before notifying means both this call and the later close report the
        // video as not skipped.
        isSkiped = false;
        if(hasRewardedVideoListenerInterfce())
            mListener.videoFinished(Zone, isSkiped);
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),"IronSource Rewarded video ad failed to show error is --> %s", ironSourceError.getErrorMessage()));
    }

    @Override
    public void onRewardedVideoAdStarted() {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),"IronSource Rewarded video ad started"));
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(),"IronSource Rewarded video ad availability changed to %b",available));
        // monitizationEnable is never changed in this class, so in practice this forwards whenever
        // a listener is set.
        if(monitizationEnable && hasRewardedVideoListenerInterfce())
            mListener.videoAvailable(available);
    }

    /**
     * Lifecycle hooks are no-ops, and the SDK is not paused or resumed here.
     */
    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void setListener(RewardedVideoListenerInterfce rewardedVideoListenerInterfce) {
        mListener = rewardedVideoListenerInterfce;
    }

    @Override
    public void show(String zone) {
        // The flag is reset and the zone stored before the SDK call, because the reward and close
        // callbacks read them and must not see values left over from a previous show.
        isSkiped = true;
        Zone = zone;
        CrossPromotion.nativeOpened();
        IronSource.showRewardedVideo(zone);
        AdsModule.sBridge.reportVideoStarted("IronSourceRV");
    }
}
