/*
 * Checks the bottom banner on a fixed 411x891 dp screen at density 3. showAdPopup adds an AdView
 * as the content view's last child, centered at the bottom. removeAds or premium detaches it, and
 * premium makes the reported height 0. The height adds the remote percent, and with no banner
 * object, as after a premium start, it is estimated from the screen.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import bubble.escape.GameLauncher;

import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// 411x891 dp at density 3: the adaptive banner is 64 dp (192 px), the smart one 90 dp (270 px)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BannerTest {

    @Test
    public void bannerShowsAtTheBottomUntilRemovedOrPremium() {
        FirebaseRemoteConfig.getInstance().setValue("use_adaptive_banners", "true");
        FirebaseRemoteConfig.getInstance().setValue("percent_of_banner_height_to_add", "0");
        ViewGroup content = GameLauncher.launch().mActivityContentView;

        AdsModule.showAdPopup();
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // 64 dp times 3 is 192 px, with 0 percent added.
        assertEquals(192, AdsModule.getBannerHeight());

        AdsModule.removeAds();
        // The removal takes effect through the refresh on the engine thread, so that thread runs
        // before the parent is checked.
        AdsModule.getInstance().refreshBanner();
        GameLauncher.runEngineThread();
        assertNull(banner.getParent());

        AdsModule.showAdPopup();
        // The same AdView object is attached again rather than a new one.
        assertSame(content, banner.getParent());
        AdsModule.updateIsPremium(true);
        AdsModule.showAdPopup();
        assertNull(banner.getParent());
        assertEquals(0, AdsModule.getBannerHeight());
        AdsModule.updateIsPremium(false);
    }

    // height + height * percent / 100, from the banner or, before one exists, from the screen
    @Test
    public void bannerHeightAddsTheRemotePercent() {
        FirebaseRemoteConfig.getInstance().setValue("use_adaptive_banners", "false");
        FirebaseRemoteConfig.getInstance().setValue("percent_of_banner_height_to_add", "25");
        GameLauncher.launch();
        // Smart banner 270 px plus 270 * 25 / 100 = 67 in integer division, so 337.
        assertEquals(337, AdsModule.getBannerHeight());

        // premium at start: no banner object, the height is estimated
        AdsModule.updateIsPremium(true);
        FirebaseRemoteConfig.getInstance().setValue("use_adaptive_banners", "true");
        GameLauncher.launch();
        // Premium is turned off only after launch, so this start made no banner object and the
        // height below is the estimate.
        AdsModule.updateIsPremium(false);
        // The estimate uses the adaptive height now switched on: 192 + 192 * 25 / 100 = 192 + 48 =
        // 240.
        assertEquals(240, AdsModule.getBannerHeight());
    }
}
