/*
 * For a player with no saved game, daily-bonus values reported before the start-up cloud read
 * finishes must not be lost. The first data from C++ after that empty read is committed together
 * with them.
 */
package bubble.escape.api.google.savedgames;

import static org.junit.Assert.assertEquals;

import bubble.escape.GameLauncher;
import bubble.escape.api.LevelMetaData;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.nativeads.NativeCodeBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewPlayerCloudTest {

    @Test
    public void dailyValuesReportedBeforeAnEmptyCloudReadReachTheCloud() throws Exception {
        Logger.sLoggingEnabled = true;
        Logger.setJavaLogFlagEnable(true);
        GameLauncher.launch();

        // These are the daily-bonus values SnapShots.of builds in (1000, 5, 3 and true), so the
        // expected snapshot matches only if they survive the empty read.
        GoogleSavedGamesManager.notifyJavaDailyBonusTimeOfLastCollectionInSeconds(1000);
        GoogleSavedGamesManager.notifyJavaDailyBonusContinuityOfDays(5);
        GoogleSavedGamesManager.notifyJavaDailyBonusDailyRewardForMultiple(3);
        GoogleSavedGamesManager.notifyJavaDailyBonusCanWatchVideo(true);
        // The read finds no saved game
        SnapShots.waitUntil(SnapShots::cloudReadFoundNoSavedGame);

        // No coins key is sent. The coins amount comes from the balance C++ holds, the same
        // balance the expected snapshot uses.
        GoogleSavedGamesManager.sendAllInformationToJava(new JSONObject()
                .put(GameSnapShot.JSON_KEY_SUPPORT_ID, "player-1")
                .put(GameSnapShot.JSON_KEY_SEGMENT, "HYB")
                .put(GameSnapShot.JSON_KEY_FIREBALL_AMOUNT, 4)
                .put(GameSnapShot.JSON_KEY_BOMB_AMOUNT, 2)
                .put(GameSnapShot.JSON_KEY_LEVELS_DATA, "l0s3t1200")
                .toString());
        // The write runs on background threads, so the test waits for the first commit to show up
        // in the service log.
        SnapShots.waitUntil(() -> SnapShots.serviceLog().stream().anyMatch(call -> call.startsWith("commitAndClose")));

        GameSnapShot expected = SnapShots.of(new LevelMetaData(0, 1200, 3));
        expected.setCoinsAmount(NativeCodeBridge.getCoinsBalance());
        assertEquals(expected, new GameSnapShot(GoogleSavedGamesManager.loadSnapShot().getResult()));
    }
}
