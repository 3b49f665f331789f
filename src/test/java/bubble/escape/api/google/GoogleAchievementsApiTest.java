/*
 * Drives the Google achievements API inside the launched game and reads the results from the Play
 * Games service log and from the activity's started intents. Online, unlock and increment reach
 * the service, and a failed achievements screen is followed by a sign-in and then a shown screen.
 * Offline, the show gives up after one sign-in and one retry.
 */
package bubble.escape.api.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import bubble.escape.GameLauncher;
import bubble.escape.api.AchievementsApi;
import bubble.escape.api.Platform;
import bubble.escape.api.PlatformRequestCode;
import bubble.escape.api.google.savedgames.SnapShots;
import bubble.escape.main.BubbleShooterOriginal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GoogleAchievementsApiTest {

    @Test
    public void callsReachTheServiceAndAFailedShowSignsInAndRetries() {
        BubbleShooterOriginal game = GameLauncher.launch();
        AchievementsApi achievements = Platform.getApiInstance().getAchievementsApi();

        achievements.unlock("first_win");
        achievements.increment("pops", 5);
        // Not signed in at start: the screen's intent fails, so the player signs in and it is shown
        achievements.showAchievements();
        // The show's work is done by running the engine's thread, so the log and the started
        // intents are read only after this.
        GameLauncher.runEngineThread();

        assertEquals(Arrays.asList("unlock first_win", "increment pops by 5", "signIn: the player is signed in"),
                SnapShots.serviceLog());
        ShadowActivity.IntentForResult shown = shadowOf(game).getNextStartedActivityForResult();
        // The screen is started for a result under the achievements request code, and its action
        // is the Play Games show-achievements intent.
        assertEquals(PlatformRequestCode.ACHIEVEMENTS_UI.getId(), shown.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shown.intent.getAction());

        // Offline the screen keeps failing: one sign-in and one retry, then the show ends
        GameLauncher.goOffline();
        achievements.showAchievements();
        // The run is bounded, so a show that kept retrying would end the run instead of hanging
        // it.
        GameLauncher.runEngineThreadAtMost(50);
        // There are two sign-ins in total: the one from the online show above and the single one
        // from the offline show.
        assertEquals(2, SnapShots.serviceLog().stream().filter(call -> call.startsWith("signIn")).count());
        // The only screen that was started was taken above, so none is left: the offline show
        // opened nothing.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }
}
