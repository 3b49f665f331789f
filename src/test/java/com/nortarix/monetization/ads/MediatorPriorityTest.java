/*
 * Sets the three remote priority keys and calls initializeAds again after launch, then reads the
 * static mediators chosen for banners, interstitials and rewarded video. A second call with a
 * banner value that matches no mediator shows the banner keeping the one from the first call.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;

import bubble.escape.GameLauncher;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortarix.monetization.ads.infrastructure.enums.EMediators;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediatorPriorityTest {

    // 1 is AdMob, 2 ironSource, 3 MoPub; any other value keeps the mediator
    @Test
    public void remotePriorityPicksTheMediatorOfEachAdType() {
        GameLauncher.launch();
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();

        remote.setValue("mediator_banner_priority", "2");
        remote.setValue("mediator_interstitial_priority", "3");
        remote.setValue("mediator_rv_priority", "1");
        // A fresh initializeAds call reads the changed priorities, so no new launch is needed.
        AdsModule.getInstance().initializeAds("app");
        assertEquals(EMediators.IRONSOURCE, AdsModule.mBannerMediator);
        assertEquals(EMediators.MOPUB, AdsModule.mInterstitialMediator);
        assertEquals(EMediators.ADMOB, AdsModule.mRvMediator);

        // 7 matches none of 1, 2 and 3, so IRONSOURCE from the call above stays.
        remote.setValue("mediator_banner_priority", "7");
        AdsModule.getInstance().initializeAds("app");
        assertEquals(EMediators.IRONSOURCE, AdsModule.mBannerMediator);
    }
}
