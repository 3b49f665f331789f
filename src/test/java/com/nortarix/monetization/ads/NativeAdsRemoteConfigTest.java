/*
 * Feeds JSON strings through remote config into NativeAdsRemoteConfig and reads its static
 * switches for the banner, interstitial and session-start locations. setNativeAdsConfig parses the
 * values when called, and a game launch parses them as part of the ads start. Each location's JSON
 * may carry an enabled number and a priority string of comma-separated entries. The
 * native_ads_enabled key turns the banner and interstitial off even when their own JSON enables
 * them.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bubble.escape.GameLauncher;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsRemoteConfigTest {

    // A location is on when its JSON enables it and native ads are on at all
    @Test
    public void remoteJsonSwitchesEachLocation() {
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        remote.setValue("native_ads_enabled", "true");
        // The enabled flag is a number, 1 for on and 0 for off, not a JSON boolean.
        remote.setValue("native_ad_banner", "{\"enabled\":1,\"priority\":\"native\"}");
        remote.setValue("native_ad_interstitial", "{\"enabled\":1}");
        // Off here even with native ads on, because enabled is 0.
        remote.setValue("native_session_start", "{\"enabled\":0,\"priority\":\"regular\"}");
        NativeAdsRemoteConfig.setNativeAdsConfig(remote);
        assertTrue(NativeAdsRemoteConfig.isNativeBannerOn());
        assertTrue(NativeAdsRemoteConfig.isIsNativeInterstitialOn());
        assertFalse(NativeAdsRemoteConfig.isNativeSessionStartOn());

        // The master key off overrides locations whose own JSON still says enabled.
        remote.setValue("native_ads_enabled", "false");
        NativeAdsRemoteConfig.setNativeAdsConfig(remote);
        assertFalse(NativeAdsRemoteConfig.isNativeBannerOn());
        assertFalse(NativeAdsRemoteConfig.isIsNativeInterstitialOn());
    }

    // The ads start reads the switches; a list at another location leaves the banner's ban
    @Test
    public void adsStartReadsTheSwitches() {
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        remote.setValue("native_ads_enabled", "true");
        remote.setValue("native_ad_banner", "{\"enabled\":1,\"priority\":\"native\"}");
        // This location's JSON has no enabled key and a two-entry list; parsing it does not undo
        // the ban set by the banner's single "native" entry.
        remote.setValue("native_ad_interstitial", "{\"priority\":\"native,admob\"}");
        GameLauncher.launch();
        assertTrue(NativeAdsRemoteConfig.isNativeBannerOn());
        assertTrue(NativeAdsRemoteConfig.shouldBanRegularBannerAd());
    }

    // The first entry has the priority; "native" alone bans the regular ad, a list allows both;
    // JSON that does not parse leaves the location as it was
    @Test
    public void priorityStringParse() {
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        // The first entry gives native the priority, and the second entry keeps the regular banner
        // allowed.
        remote.setValue("native_ad_banner", "{\"priority\":\"native,regular\"}");
        remote.setValue("native_ad_interstitial", "{\"priority\":\"native\"}");
        // "regular" first gives no native priority and no ban.
        remote.setValue("native_session_start", "{\"priority\":\"regular\"}");
        NativeAdsRemoteConfig.setNativeAdsConfig(remote);
        assertTrue(NativeAdsRemoteConfig.isIsNativeBannerHasPriority());
        assertFalse(NativeAdsRemoteConfig.shouldBanRegularBannerAd());
        assertTrue(NativeAdsRemoteConfig.isIsNativeInterstitialHasPriority());
        assertTrue(NativeAdsRemoteConfig.shouldBanRegularInterstitialAd());
        assertFalse(NativeAdsRemoteConfig.isIsNativeSessionStartHasPriority());
        assertFalse(NativeAdsRemoteConfig.shouldBanRegularSessionStartAd());

        // "{priority" does not parse, so the interstitial keeps the ban from the previous call;
        // the switches are static and carry over between calls.
        remote.setValue("native_ad_interstitial", "{priority");
        NativeAdsRemoteConfig.setNativeAdsConfig(remote);
        assertTrue(NativeAdsRemoteConfig.shouldBanRegularInterstitialAd());
    }
}
