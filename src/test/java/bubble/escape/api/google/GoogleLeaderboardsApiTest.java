/*
 * A submitted score reaches the Play Games service, and showing a leaderboard starts its screen
 * for that leaderboard id under the leaderboard request code. Offline, the show ends after one
 * sign-in and one retry without starting any screen.
 */
package bubble.escape.api.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import bubble.escape.GameLauncher;
import bubble.escape.api.LeaderboardsApi;
import bubble.escape.api.Platform;
import bubble.escape.api.PlatformRequestCode;
import bubble.escape.api.google.savedgames.SnapShots;
import bubble.escape.main.BubbleShooterOriginal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleLeaderboardsApiTest {

    @Test
    public void scoreReachesTheServiceAndTheShowOpensThatLeaderboard() {
        BubbleShooterOriginal game = GameLauncher.launch();
        LeaderboardsApi leaderboards = Platform.getApiInstance().getLeaderboardsApi();

        leaderboards.submitScore("weekly", 1500);
        leaderboards.showLeaderboards("weekly");
        GameLauncher.runEngineThread();

        assertTrue(SnapShots.serviceLog().contains("submitScore weekly 1500"));
        ShadowActivity.IntentForResult shown = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(PlatformRequestCode.LEADERBOARD_UI.getId(), shown.requestCode);
        // The screen carries the id passed to showLeaderboards, "weekly", in its leaderboard_id
        // extra.
        assertEquals("weekly", shown.intent.getStringExtra("leaderboard_id"));

        // Offline the screen keeps failing: one sign-in and one retry, then the show ends
        GameLauncher.goOffline();
        leaderboards.showLeaderboards("weekly");
        GameLauncher.runEngineThreadAtMost(50);
        // The count covers every sign-in logged in this test, the online part included, not only
        // those of the offline show.
        assertEquals(2, SnapShots.serviceLog().stream().filter(call -> call.startsWith("signIn")).count());
        // Nothing is left to take after the screen read above, so the offline show started no
        // screen.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }
}
