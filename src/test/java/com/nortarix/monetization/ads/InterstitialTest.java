/*
 * Drives interstitials end to end: the layer over the game while an ad is open, the exit
 * interstitial, a forced show, a show while cross promotion is open, the fallback chain, a remote
 * progress dialog and the inactive interstitial on resume. Most steps end with AdLogs.settle,
 * which runs the engine thread and then 200 ms of the main looper so the finished callback reaches
 * GameLauncher's record of C++ calls. The assertions count log lines under the ad tags and those
 * recorded calls.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;

import bubble.escape.GameLauncher;
import bubble.escape.main.BubbleShooterOriginal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    // C++ gets the dismiss callback in every branch
    @Test
    public void interstitialsShowAndAlwaysAnswerCpp() {
        AdLogs.on();
        BubbleShooterOriginal activity = GameLauncher.launch();
        ViewGroup content = activity.mActivityContentView;
        // Baseline child count, so the layer shown while the ad is open appears as exactly one
        // extra view.
        int views = content.getChildCount();
        AdsModule ads = AdsModule.getInstance();

        AdsModule.showFullScreenAdPopup();
        // the layer covers the game while the ad is open
        AdLogs.runUntil(() -> content.getChildCount() == views + 1);
        AdLogs.settle();
        assertEquals(views, content.getChildCount());
        // After the dismiss the main interstitial is loaded again for the next show.
        assertTrue(ads.getSelectedInterstitial().isLoaded());

        AdsModule.showExitFullScreenAdPopup(false);
        assertTrue(ads.getInterOnExit().isShowing());
        AdLogs.settle();
        AdsModule.showFullScreenAdPopup(true);
        assertTrue(AdLogs.has(Logger.INTER_STATIC, "Showing AdMobInterstitial"));
        AdLogs.settle();
        // The flag is static and shared with later tests, so it is reset right after the show.
        CrossPromotion.isCPOpened = true;
        AdsModule.showFullScreenAdPopup();
        CrossPromotion.isCPOpened = false;
        AdLogs.settle();

        // Four requests (main, exit, forced, and the one during cross promotion), each answering
        // C++ with one reset and one finished call.
        assertEquals(4, AdLogs.callsToCpp("AdsModule.resetLastInterstitialTime[]"));
        assertEquals(4, AdLogs.callsToCpp("AdsModule.callBackAdFinished[]"));
    }

    // Main, then the fallback, then the static fallback, else the miss is counted
    @Test
    public void fallbackOrder() {
        AdLogs.on();
        BubbleShooterOriginal activity = GameLauncher.launch();
        AdsModule ads = AdsModule.getInstance();

        // With the main interstitial destroyed, the next show moves to the fallback.
        ads.getSelectedInterstitial().destroy();
        AdsModule.showFullScreenAdPopup();
        // the fallback's reload has not answered yet
        AdLogs.runUntil(() -> AdLogs.has("nortarix_interstitial_waterfall", "AdMobInterstitialForFallBack closed"));
        // The fallback's reload has not come back, so this show moves on to the static fallback.
        AdsModule.showFullScreenAdPopup();
        AdLogs.settle();
        // onDestroy releases the ads, so the third show finds none and stores the miss in
        // no_show_Interstitial.
        ads.onDestroy(activity);
        AdsModule.showFullScreenAdPopup();
        AdLogs.settle();

        assertEquals(1, AdLogs.count("nortarix_interstitial_waterfall", "Showing AdMobInterstitialForFallBack."));
        assertEquals(1, AdLogs.count("nortarix_interstitial_waterfall", "Showing AdMobInterstitialForFallBackStatic."));
        SharedPreferences prefs = AdsModule.sBridge.getSharedPreferncesInstance();
        assertEquals(1, prefs.getInt("no_show_Interstitial", 0));
        // Three requests, three finished calls: one for each, whether an ad showed or the miss was
        // counted.
        assertEquals(3, AdLogs.callsToCpp("AdsModule.callBackAdFinished[]"));
    }

    // The remote progress dialog comes before the ad; below API 29, a resume after the cool-down
    // shows the inactive interstitial
    @Test
    public void progressDialogAndInactiveInterstitial() throws InterruptedException {
        AdLogs.on();
        ActivityController<BubbleShooterOriginal> controller = GameLauncher.start();
        // Set after start, so the dialog rule is read when the show is requested.
        FirebaseRemoteConfig.getInstance().setValue("show_progress_dialog_before_inter", "true");

        AdsModule.showFullScreenAdPopup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(0, AdLogs.count("AdMobAds_Interstitial", "Showing AdMobInterstitial."));
        // Two seconds of looper time let the dialog's delay pass; only then is the ad shown,
        // taking the count from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, AdLogs.count("AdMobAds_Interstitial", "Showing AdMobInterstitial."));

        FirebaseRemoteConfig.getInstance().setValue("show_progress_dialog_before_inter", "false");
        FirebaseRemoteConfig.getInstance().setValue("inactive_interstitial_cool_down", "0");
        // SDK_INT is faked to 28 to reach the branch below API 29; the finally puts 35 back so
        // later tests in the process see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            controller.pause();
            // More than a second of real time, not looper time, passes between pause and resume,
            // beyond the cool-down of 0 set above.
            Thread.sleep(1100);
            controller.resume();
            AdLogs.settle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // One show came after the dialog and one from the resume.
        assertEquals(2, AdLogs.count("AdMobAds_Interstitial", "Showing AdMobInterstitial."));
    }
}
