/*
 * A launch of the game activity creates the platform API, ads, Facebook and saved-games parts and
 * links each of them to the activity. Activity results go to the platform API or to the ads
 * depending on the request code. The cheat tool accepts only devices whose Android id is on its
 * list.
 */
package bubble.escape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;

import bubble.escape.GameLauncher;
import bubble.escape.api.Platform;
import bubble.escape.api.PlatformRequestCode;
import bubble.escape.api.google.GooglePlatformApi;
import bubble.escape.api.google.savedgames.GoogleSavedGamesManager;

import com.facebook.FacebookSdk;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BubbleShooterOriginalTest {

    @Test
    public void launchCreatesAndJoinsEveryPart() {
        BubbleShooterOriginal activity = GameLauncher.launch();

        // The static _activity field holds the very activity that was launched.
        assertSame(activity, BubbleShooterOriginal._activity);
        assertTrue(Platform.getApiInstance() instanceof GooglePlatformApi);
        // The platform API keeps the activity it was created with
        assertTrue(Platform.getApiInstance().getActivity() instanceof BubbleShooterOriginal);
        assertSame(activity, AdsModule.getInstance().getActivity());
        assertTrue(AdsModule.getInstance().getAdsInititlized());
        // The ads bridge to C++ holds the same AdsModule singleton that the activity set up.
        assertSame(AdsModule.getInstance(), AdsCppManager.sAdsModule);
        assertNotNull(activity.facebook);
        assertTrue(FacebookSdk.isInitialized());
        assertNotNull(BubbleShooterOriginal.callbackManager);
        // onCocosLoaded ran on the engine's thread
        assertTrue(BubbleShooterOriginal.isCocos2dxLoaded);
        assertTrue(AdsModule.sIsCocosLoaded);
        // The saved-games manager has finished all of its start-up steps by the time launch
        // returns.
        assertTrue(GoogleSavedGamesManager.mHasInitiatedAll);
    }

    @Test
    public void activityResultsReachThePlatformApiAndTheAds() {
        BubbleShooterOriginal activity = GameLauncher.launch();
        Logger.sLoggingEnabled = true;
        Logger.setJavaLogFlagEnable(true);

        // The achievements request code goes to the platform API's sign-in handling, which logs it
        // as request code 9003.
        shadowOf(activity).callOnActivityResult(PlatformRequestCode.ACHIEVEMENTS_UI.getId(), 0, null);
        // A native interstitial result goes to the ads, which report the ad as finished to C++.
        shadowOf(activity).callOnActivityResult(AdsModule.ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE, 0, null);
        // The C++ callback runs on the engine's thread, so that thread is run before the calls are
        // read.
        GameLauncher.runEngineThread();

        assertTrue(ShadowLog.getLogsForTag("nortarix_google_sign_in").stream()
                .anyMatch(item -> item.msg.contains("Request code [9003]")));
        assertTrue(GameLauncher.callsToCpp().contains("AdsModule.callBackAdFinished[]"));
    }

    @Test
    public void qaToolAllowsOnlyListedDevices() {
        BubbleShooterOriginal activity = GameLauncher.launch();

        // The first id is on the tool's list and the second is not.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0b13a95b3154e408");
        assertTrue(QaTool.isQaDevice());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "1234567890abcdef");
        assertFalse(QaTool.isQaDevice());

        // The refusal is shown as an alert dialog with the title checked below.
        QaTool.showToastNotQa();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Device not authorized for cheats", shadowOf(dialog).getTitle().toString());
    }
}
