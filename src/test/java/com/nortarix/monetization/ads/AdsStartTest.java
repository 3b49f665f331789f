package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import bubble.escape.GameLauncher;
import bubble.escape.main.BubbleShooterOriginal;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsStartTest {

    // Alone in its class: only the first start in a process runs before the engine has loaded
    @Test
    public void startAsksConsentReportsMissesAndLoadsEveryAd() {
        AdLogs.on();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A miss count left by an earlier run. The start sends it to analytics with its value 2
        // and then deletes the key.
        prefs.edit().putInt("no_show_Interstitial", 2).apply();

        BubbleShooterOriginal activity = GameLauncher.launch();
        AdsModule ads = AdsModule.getInstance();

        // the last run's misses went to analytics and were cleared
        assertTrue(AdLogs.has("FirebaseAnalytics", "no_show_Interstitial = 2"));
        assertFalse(prefs.contains("no_show_Interstitial"));
        // the consent answer came before the engine loaded: stored, then handed on at the load
        assertTrue(prefs.getBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, false));
        // Not marked saved although the preference is true. That flag is only set by the direct
        // save checked at the end of this test.
        assertFalse(ads.getIsLocationSaved());
        assertTrue(AdLogs.has("ConsentInformation", "Test device " + ads.getTestDeviceId()));
        // every ad created and loaded, the SDK started; the video's availability waited for the engine
        assertTrue(ads.getSelectedInterstitial().isLoaded());
        assertTrue(ads.getInterOnExit().isLoaded());
        assertTrue(ads.isBannerAdLoaded());
        assertTrue(AdsModule.hasVideoAd());
        assertTrue(AdLogs.has("nortarix_app_open_ad", "App open ad loaded"));
        assertTrue(AdLogs.has("nortarix_interstitial_waterfall", "AdMobInterstitialForFallBackStatic loaded"));
        assertTrue(AdLogs.has("nortarix_admob_init", "initializeAds ADMOB completed"));
        // Exactly once: availability is sent at the engine's load and not also before it.
        assertEquals(1, AdLogs.callsToCpp("AdsModule.callBackVideoAvailable[true]"));

        // an answer after the load is saved at once, when no location was stored
        prefs.edit().remove(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA).apply();
        // Forces a non-EEA answer, so the saved value is false, the opposite of the true stored at
        // start.
        ConsentInformation.getInstance(activity).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        ads.handleRequestLocationInEuropeanEconomicAreaOrUnknown();
        // The answer is handled on the engine thread, so that thread must run before the checks.
        GameLauncher.runEngineThread();
        assertTrue(ads.getIsLocationSaved());
        assertFalse(prefs.getBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, true));
    }
}
