/*
 * Creates a banner for one named location through AdsModule's specific-ad calls and checks its
 * fill, that other locations stay empty, that the visibility calls show and hide a PopupWindow,
 * and that destroying the activity clears the fill. Each call's work runs on the engine thread, so
 * runEngineThread follows it before the check.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import bubble.escape.GameLauncher;
import bubble.escape.main.BubbleShooterOriginal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SpecialPlacementsTest {

    @Test
    public void placementBannerIsCreatedFilledShownAndHidden() {
        ActivityController<BubbleShooterOriginal> controller = GameLauncher.start();
        assertFalse(AdsModule.getIfHasFillForSpecificAdLocation("MAP", "banner"));

        AdsModule.createSpecificAd("banner", "MAP", 540, 300, 320, 50);
        GameLauncher.runEngineThread();
        assertTrue(AdsModule.getIfHasFillForSpecificAdLocation("MAP", "banner"));
        // Fill is kept per location and type, so only MAP has it.
        assertFalse(AdsModule.getIfHasFillForSpecificAdLocation("LEVEL_FAIL", "banner"));

        AdsModule.changeVisibilityToSpecificAd("banner", "MAP", true);
        GameLauncher.runEngineThread();
        // The popup is read from the application shadow as the latest one opened.
        PopupWindow popup = shadowOf(controller.get().getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AdsModule.changeVisibilityToSpecificAd("banner", "MAP", false);
        GameLauncher.runEngineThread();
        assertFalse(popup.isShowing());

        controller.pause().stop().destroy();
        // After destroy the placement reports no fill.
        assertFalse(AdsModule.getIfHasFillForSpecificAdLocation("MAP", "banner"));
    }
}
