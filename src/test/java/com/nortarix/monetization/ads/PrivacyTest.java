/*
 * Checks how the EEA location and the non-personalized choice are stored in the module's shared
 * preferences and applied. The location set through the C++ bridge is stored at once and reported
 * to analytics when the consent answer is handled on the engine thread. The non-personalized
 * choice writes or removes the child-directed key and is kept as -1, 1 or 0.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import bubble.escape.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void locationAndNonPersonalizedAdsAreStoredAndApplied() {
        AdLogs.on();
        GameLauncher.launch();
        SharedPreferences prefs = AdsModule.sBridge.getSharedPreferncesInstance();

        AdsCppManager.setLocationToEEA(false);
        // The default of true in this read shows that a false was actually written.
        assertFalse(prefs.getBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, true));
        // the consent SDK now answers with that location
        AdsModule.getInstance().handleRequestLocationInEuropeanEconomicAreaOrUnknown();
        // The analytics event comes from the engine thread, so it must run before the log is
        // checked.
        GameLauncher.runEngineThread();
        assertTrue(AdLogs.has("FirebaseAnalytics", "isInEea = false"));

        AdsModule.setUseNonPersonalizedAds(true);
        // Choosing non-personalized ads also stores the child-directed key as true and logs
        // treatment 1.
        assertTrue(prefs.getBoolean(AdsModule.KEY_TAG_FOR_CHILDREN, false));
        assertTrue(AdLogs.has("Ads", "tag for child directed treatment 1"));
        AdsModule.setUseNonPersonalizedAds(false);
        // false removes the key instead of storing false.
        assertFalse(prefs.contains(AdsModule.KEY_TAG_FOR_CHILDREN));
    }

    // -1 until the user chose; then 1 or 0, and the personalized answer mirrors it
    @Test
    public void nonPersonalizedAnswerIsTriState() {
        GameLauncher.launch();
        AdsModule ads = AdsModule.getInstance();
        // Both answers are -1 before any choice is made in this launch.
        assertEquals(-1, ads.getUserUseNonPersonalizedAds());
        assertEquals(-1, ads.getUserUsePersonalizedAds());

        AdsModule.setUseNonPersonalizedAds(true);
        assertEquals(1, ads.getUserUseNonPersonalizedAds());
        assertEquals(0, ads.getUserUsePersonalizedAds());

        AdsModule.setUseNonPersonalizedAds(false);
        assertEquals(0, ads.getUserUseNonPersonalizedAds());
        assertEquals(1, ads.getUserUsePersonalizedAds());
    }
}
