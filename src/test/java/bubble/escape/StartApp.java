package bubble.escape;

import bubble.escape.api.Platform;
import bubble.escape.api.google.GooglePlatformApi;
import bubble.escape.api.google.savedgames.GoogleSavedGamesManager;
import bubble.escape.main.BubbleShooterOriginal;

import com.facebook.FacebookSdk;
import com.nortarix.monetization.ads.AdsModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, run as `mvn -B -q test -Dtest=StartApp` (not a test: surefire's own patterns skip
 * it). It does the host's part: Android starts the app from the manifest (the Application, then
 * the launcher activity) and the engine's thread runs; it prints each part that came up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The runner annotation is what lets JUnit start it by name.
     */
    @Test
    public void start() {
        // Android created the manifest's Application before any activity.
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        BubbleShooterOriginal activity = GameLauncher.launch();
        // The superclass is the engine's activity that the game extends.
        System.out.println("engine: " + activity.getClass().getSuperclass().getName()
                + " started, game loaded on the engine's thread: " + BubbleShooterOriginal.isCocos2dxLoaded);
        // The cast holds only while the platform API is the Google one; any other throws
        // ClassCastException.
        GooglePlatformApi platformApi = (GooglePlatformApi) Platform.getApiInstance();
        System.out.println("platform API: " + platformApi.getClass().getSimpleName()
                + ", signed in at start: " + platformApi.isIsAccountAuthenticated());
        System.out.println("ads module: " + AdsModule.getInstance().getClass().getSimpleName()
                + ", ads created: " + AdsModule.getInstance().getAdsInititlized()
                + ", rewarded video available: " + AdsModule.hasVideoAd());
        System.out.println("saved-games manager: cloud read released: " + GoogleSavedGamesManager.mHasInitiatedAll
                + ", cloud snapshot: " + GoogleSavedGamesManager.getCloudSnapShotAsAString());
        System.out.println("Facebook: SDK started: " + FacebookSdk.isInitialized()
                + ", app id: " + bubble.escape.outsource.Facebook.GetAppId());
    }
}
