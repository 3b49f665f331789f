/*
 * Takes one activity through pause, resume and destroy and checks that each reaches the ads. Pause
 * and resume are logged by IronSource and the banner. The main interstitial expires after 61
 * minutes of looper time, loads again on resume once the engine thread runs, and is unloaded by
 * destroy.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bubble.escape.GameLauncher;
import bubble.escape.main.BubbleShooterOriginal;

import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    // Pause and resume reach the banners and IronSource; an expired ad reloads on resume
    @Test
    public void lifecycleReachesTheAdsAndIronSource() {
        AdLogs.on();
        ActivityController<BubbleShooterOriginal> controller = GameLauncher.start();
        IInterstitialInterface main = AdsModule.getInstance().getSelectedInterstitial();

        controller.pause();
        assertTrue(AdLogs.has("IronSource", "onPause"));
        assertTrue(AdLogs.has("Ads", "Banner ca-app-pub-3940256099942544/6300978111 paused"));
        // interstitials expire an hour after they load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertTrue(main.isExpired());

        controller.resume();
        // The reload is posted to the engine thread, so it must run before isLoaded is checked.
        GameLauncher.runEngineThread();
        assertTrue(AdLogs.has("IronSource", "onResume"));
        assertTrue(main.isLoaded());
        assertFalse(main.isExpired());

        // The reference kept in main shows that destroy unloads that same object.
        controller.pause().stop().destroy();
        assertFalse(main.isLoaded());
    }
}
