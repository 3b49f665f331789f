/*
 * Checks where each ad format gets its ad unit id. A remote config value set before launch becomes
 * the main interstitial's unit. The exit interstitial, the banner and the session-start native
 * unit match string resources, and the MoPub mediator gives a fixed string for the video and null
 * for the native banner. A second test takes the activity through a leave and return and then asks
 * for a video with none loaded, and reads the unit ids logged for the app open ad and the rewarded
 * interstitial.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bubble.escape.GameLauncher;
import bubble.escape.main.BubbleShooterOriginal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;
import com.nortarix.monetization.nativeads.NativeAdLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdUnitsTest {

    // Remote config first, then the resources; MoPub only from the resources
    @Test
    public void adUnitsComeFromRemoteConfigThenResources() {
        // Set before launch so the value is in place when the ads are created at start.
        FirebaseRemoteConfig.getInstance().setValue("admob_inter_unit_id", "ca-app-pub-1111/2222");
        BubbleShooterOriginal activity = GameLauncher.launch();
        AdsModule ads = AdsModule.getInstance();

        assertEquals("ca-app-pub-1111/2222", ads.getSelectedInterstitial().getAdUnitId());
        assertTrue(ads.getSelectedInterstitial().isLoaded());
        assertEquals(activity.getString(R.string.admob_interstitial_exit_id), ((IInterstitialInterface) ads.getInterOnExit()).getAdUnitId());
        assertEquals(activity.getString(R.string.admob_banner_ad_unit_id), AdsUnitProvider.getAdUnit(activity, AdType.BANNER));
        assertEquals(activity.getString(R.string.native_ad_unit_id_session_start), AdsUnitProvider.getNativeAdUnit(NativeAdLocation.SESSION_START));
        // With the MoPub mediator the video unit is a fixed string, not a resource, and the native
        // banner has no unit at all.
        assertEquals("mopub-rewarded-video-placeholder", AdsUnitProvider.getAdUnit(activity, AdType.VIDEO, AdsUnitProvider.MEDIATOR_MOPUB));
        assertNull(AdsUnitProvider.getAdUnit(activity, AdType.NATIVE_BANNER, AdsUnitProvider.MEDIATOR_MOPUB));
    }

    // Each format has its own ad unit: the app open ad on a return, the rewarded interstitial when
    // the video has none loaded
    @Test
    public void appOpenAndRewardedInterstitialUseTheirOwnAdUnits() {
        // This switch lets a video request with nothing loaded go to the rewarded interstitial,
        // which the "bonus" call below relies on.
        FirebaseRemoteConfig.getInstance().setValue("use_interstitial_instead_of_rv_when_no_fill", "true");
        AdLogs.on();
        ActivityController<BubbleShooterOriginal> controller = GameLauncher.start();
        // Pause, stop, restart and resume make the return that shows the app open ad; its log line
        // appears only after the engine thread runs.
        controller.pause().stop().restart().resume();
        GameLauncher.runEngineThread();
        assertTrue(AdLogs.has("Ads", "AppOpenAd ca-app-pub-3940256099942544/9257395921 shown"));

        AdsModule.showVideo("shop");
        // runUntil stops as soon as the close is logged, so the next video's reload stays queued
        // and "bonus" finds no video loaded.
        AdLogs.runUntil(() -> AdLogs.has("Rewarded_Videos", "Rewarded video closed"));
        AdsModule.showVideo("bonus");
        assertTrue(AdLogs.has("Ads", "RewardedInterstitialAd ca-app-pub-3940256099942544/5354046379 shown"));
    }
}
