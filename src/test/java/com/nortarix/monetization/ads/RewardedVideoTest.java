/*
 * Checks what showVideo does with and without a loaded video: the video itself, the rewarded
 * interstitial when remote config allows it, or an immediate finished call flagged true, which
 * also counts a miss in no_show_RewardedVideo. The assertions read GameLauncher's recorded C++
 * calls in order.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bubble.escape.GameLauncher;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    // The video, else the rewarded interstitial, else a skipped video at once
    @Test
    public void videoThenRewardedInterstitialElseSkipped() {
        FirebaseRemoteConfig.getInstance().setValue("use_interstitial_instead_of_rv_when_no_fill", "true");
        FirebaseRemoteConfig.getInstance().setValue("fake_no_fill_for_rv", "false");
        GameLauncher.launch();
        // Logging is on only from here, after launch; runUntil below waits for a line logged after
        // this point.
        AdLogs.on();

        AdsModule.showVideo("shop");
        // the next video has not loaded yet
        AdLogs.runUntil(() -> AdLogs.has("Rewarded_Videos", "Rewarded video closed"));
        FirebaseRemoteConfig.getInstance().setValue("use_interstitial_instead_of_rv_when_no_fill", "false");
        // With the switch off and no video loaded, "map" finishes at once with true and is counted
        // as a miss.
        AdsModule.showVideo("map");
        FirebaseRemoteConfig.getInstance().setValue("use_interstitial_instead_of_rv_when_no_fill", "true");
        // Switched back on, so "bonus" goes to the rewarded interstitial and finishes with false.
        AdsModule.showVideo("bonus");
        GameLauncher.runEngineThread();

        List<String> calls = GameLauncher.callsToCpp();
        String shop = "AdsModule.callBackVideoFinished[shop, false]";
        String available = "AdsModule.callBackVideoAvailable[true]";
        assertEquals(List.of(shop, "AdsModule.callBackVideoFinished[map, true]", available, "AdsModule.callBackVideoFinished[bonus, false]", available),
                calls.subList(calls.indexOf(shop), calls.size()));
        // Only the "map" request was counted as a miss.
        assertEquals(1, AdsModule.sBridge.getSharedPreferncesInstance().getInt("no_show_RewardedVideo", 0));
    }

    // With no rewarded interstitial, a fake no-fill reports the loaded video as unavailable
    @Test
    public void fakeNoFillHidesTheVideo() {
        FirebaseRemoteConfig.getInstance().setValue("use_interstitial_instead_of_rv_when_no_fill", "false");
        // With fake no-fill on and the interstitial switch off, shop finishes with false and
        // availability is sent as false, never as true.
        FirebaseRemoteConfig.getInstance().setValue("fake_no_fill_for_rv", "true");
        GameLauncher.launch();

        AdsModule.showVideo("shop");
        GameLauncher.runEngineThread();

        List<String> calls = GameLauncher.callsToCpp();
        assertTrue(calls.contains("AdsModule.callBackVideoFinished[shop, false]"));
        assertTrue(calls.contains("AdsModule.callBackVideoAvailable[false]"));
        assertFalse(calls.contains("AdsModule.callBackVideoAvailable[true]"));
    }
}
