/*
 * Achievement calls made on the offline dummy API are held until the platform's achievements API
 * posts pending data, and then each reaches the service once.
 */
package bubble.escape.api;

import static org.junit.Assert.assertEquals;

import bubble.escape.GameLauncher;
import bubble.escape.api.dummy.DummyAchievementsApi;
import bubble.escape.api.google.savedgames.SnapShots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AbstractAchievementsApiTest {

    @Test
    public void offlineCallsAreQueuedAndReplayedOnceWithIncrementsSummed() {
        GameLauncher.launch();
        AchievementsApi offline = new DummyAchievementsApi();
        offline.increment("pops", 3);
        offline.increment("pops", 2);
        offline.unlock("first_win");

        // The second post must send nothing. The expected log holds each call once, and the unlock
        // comes before the increment though it was made last. The two increments, 3 and 2, arrive
        // as one increment of 5.
        AchievementsApi online = Platform.getApiInstance().getAchievementsApi();
        online.postPendingData();
        online.postPendingData();

        assertEquals(Arrays.asList("unlock first_win", "increment pops by 5"), SnapShots.serviceLog());
    }
}
