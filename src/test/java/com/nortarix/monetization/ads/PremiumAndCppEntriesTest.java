/*
 * Checks premium handling and the entry points C++ calls, through AdsModule's statics and the
 * older AdsCppManager bridge. Premium on removes the banner view, yet an interstitial request
 * still answers C++ with a finished call, and a start while premium creates only the rewarded ads.
 * Mute, the mediation test menu, more games, network state, banner, interstitial, non-personalized
 * ads and premium are driven through the bridges and compared by log lines and recorded C++ calls.
 * Each test that turns premium on turns it off again, since it is static state.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import bubble.escape.GameLauncher;
import bubble.escape.main.BubbleShooterOriginal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PremiumAndCppEntriesTest {

    // A premium start: no banner nor interstitial, the rewarded ads stay
    @Test
    public void premiumRemovesTheAdsAndKeepsTheRewardedOnes() {
        ViewGroup content = GameLauncher.launch().mActivityContentView;
        AdsModule.showAdPopup();
        // Counted with the banner attached, so premium must take the count down by one.
        int views = content.getChildCount();

        AdsModule.updateIsPremium(true);
        assertEquals(views - 1, content.getChildCount());
        AdsModule.showFullScreenAdPopup();
        // Even for premium the request answers C++ once with the finished call.
        AdLogs.settle();
        assertEquals(1, AdLogs.callsToCpp("AdsModule.callBackAdFinished[]"));

        // the next start creates only the rewarded ads
        ActivityController<BubbleShooterOriginal> next = GameLauncher.start();
        AdsModule ads = AdsModule.getInstance();
        assertNull(ads.getSelectedInterstitial());
        assertNull(ads.getInterOnExit());
        assertTrue(AdsModule.hasVideoAd());
        // Premium goes off before a banner is requested, so showAdPopup makes one after the start
        // that skipped it.
        AdsModule.updateIsPremium(false);

        // a banner made after that start gets the lifecycle too
        AdsModule.showAdPopup();
        next.pause();
        // Any "Ads" line ending in " paused" counts, since this banner's unit is not named here.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(item -> item.msg.endsWith(" paused")));
    }

    // Mute, the mediation test menu, more games and the network state, from both bridges
    @Test
    public void muteTestMenuMoreGamesAndNetwork() {
        AdLogs.on();
        GameLauncher.launch();

        AdsModule.setMobileAdsMute(true);
        AdsCppManager.setMobileAdsMute(false);
        assertTrue(AdLogs.has("Ads", "App volume of ads set to 0.0"));
        assertTrue(AdLogs.has("Ads", "App volume of ads set to 1.0"));

        AdsModule.startAdmobMediationTestMenu();
        AdsCppManager.startAdmobMediationTestMenu();
        // One launch from each bridge.
        assertEquals(2, AdLogs.count("MediationTestSuite", "Launched from"));
        String deviceId = AdsCppManager.getTestDeviceId();
        assertEquals(AdsModule.getInstance().getTestDeviceId(), deviceId);
        // Each launch registered the test device, so the id appears twice in the logged list.
        assertTrue(AdLogs.has("Ads", "test devices [" + deviceId + ", " + deviceId + "]"));

        AdsModule.moreGamesClicked();
        AdLogs.settle();
        AdsCppManager.moreGamesClicked();
        AdLogs.settle();
        // Each more-games call showed an interstitial, and settle let each finish before the next,
        // giving two shows and two finished calls.
        assertEquals(2, AdLogs.count("AdMobAds_Interstitial", "Showing AdMobInterstitial."));
        assertEquals(2, AdLogs.callsToCpp("AdsModule.callBackAdFinished[]"));

        AdsModule.onNetWorkConnected();
        assertTrue(AdsModule.hasInternet());
        AdsModule.onNetWorkDisconnected();
        assertFalse(AdsModule.hasInternet());
    }

    // The C++ bridge's banner keeps the premium rule
    @Test
    public void cppBridgeShowsNoBannerToPremium() {
        ViewGroup content = GameLauncher.launch().mActivityContentView;
        AdsModule.updateIsPremium(true);
        AdsCppManager.showAdPopup();
        AdsModule.updateIsPremium(false);
        // Only the game view remains in the content view, so no banner was added.
        assertEquals(1, content.getChildCount());
    }

    // The older C++ bridge reaches the same module
    @Test
    public void cppManagerDrivesTheModule() {
        AdLogs.on();
        ViewGroup content = GameLauncher.launch().mActivityContentView;
        AdsModule ads = AdsModule.getInstance();
        // The bridge holds the same module instance, so calls through it act on the state checked
        // below.
        assertSame(ads, AdsCppManager.sAdsModule);

        AdsCppManager.showAdPopup();
        assertTrue(content.getChildCount() > 1);
        assertEquals(AdsModule.getBannerHeight(), AdsCppManager.getBannerHeight());
        AdsCppManager.removeAds();
        // removeAds through the bridge detaches the banner, leaving one child.
        assertEquals(1, content.getChildCount());

        AdsCppManager.showFullScreenAdPopup();
        AdLogs.settle();
        AdsCppManager.loadFullScreenAdPopup();
        // loadFullScreenAdPopup after the show leaves the main interstitial loaded.
        assertTrue(ads.getSelectedInterstitial().isLoaded());
        assertEquals(1, AdLogs.callsToCpp("AdsModule.callBackAdFinished[]"));

        AdsCppManager.setUseNonPersonalizedAds(true);
        // true is kept as 1 in the tri-state answer.
        assertEquals(1, ads.getUserUseNonPersonalizedAds());
        AdsCppManager.updateIsPremium(true);
        assertTrue(AdsModule.isPremium());
        AdsCppManager.updateIsPremium(false);
    }
}
