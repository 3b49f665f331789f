/*
 * Follows game data from C++ through the saved-games manager to a commit on the Play Games
 * snapshot service. Once the start-up read has found no saved game, the daily-bonus values and a
 * JSON string from C++ become one snapshot, which is written once. The same data again writes
 * nothing, and a higher top score for a stored level writes again.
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
public class CloudWriteTest {

    @Test
    public void gameDataFromCppIsWrittenToTheCloudOnce() throws Exception {
        Logger.sLoggingEnabled = true;
        Logger.setJavaLogFlagEnable(true);
        GameLauncher.launch();
        // The start-up read runs on a timer; it ends before C++ reports, or it would race the writes
        SnapShots.waitUntil(SnapShots::cloudReadFoundNoSavedGame);
        // "Invalid" is what the manager reports as the cloud snapshot string when the read found
        // no saved game.
        assertEquals("Invalid", GoogleSavedGamesManager.getCloudSnapShotAsAString());

        GoogleSavedGamesManager.notifyJavaDailyBonusTimeOfLastCollectionInSeconds(1000);
        GoogleSavedGamesManager.notifyJavaDailyBonusContinuityOfDays(5);
        GoogleSavedGamesManager.notifyJavaDailyBonusDailyRewardForMultiple(3);
        GoogleSavedGamesManager.notifyJavaDailyBonusCanWatchVideo(true);
        // A string that is not JSON must lead to no commit: the wait below expects exactly one
        // commit, and it comes from the valid string.
        GoogleSavedGamesManager.sendAllInformationToJava("{not json");
        // The levels string "l0s3t1200l1s2t800" stands for the two levels expected below, (0,
        // 1200, 3) and (1, 800, 2).
        String fromCpp = new JSONObject()
                .put(GameSnapShot.JSON_KEY_SUPPORT_ID, "player-1")
                .put(GameSnapShot.JSON_KEY_SEGMENT, "HYB")
                .put(GameSnapShot.JSON_KEY_FIREBALL_AMOUNT, 4)
                .put(GameSnapShot.JSON_KEY_BOMB_AMOUNT, 2)
                .put(GameSnapShot.JSON_KEY_LEVELS_DATA, "l0s3t1200l1s2t800")
                .put(GameSnapShot.JSON_KEY_COINS_AMOUNT, 20)
                .toString();
        GoogleSavedGamesManager.sendAllInformationToJava(fromCpp);
        // The write runs off this thread, so the test waits on the commit count in the service
        // log.
        SnapShots.waitUntil(() -> commits() == 1);

        // The coins total is the balance C++ holds when the snapshot is taken
        GameSnapShot expected = SnapShots.of(new LevelMetaData(0, 1200, 3), new LevelMetaData(1, 800, 2));
        expected.setCoinsAmount(NativeCodeBridge.getCoinsBalance());
        // Both the stored bytes and the manager's cached string must equal the expected snapshot,
        // so the write also updates the cache.
        assertEquals(expected, new GameSnapShot(GoogleSavedGamesManager.loadSnapShot().getResult()));
        assertEquals(expected.toString(), GoogleSavedGamesManager.getCloudSnapShotAsAString());

        // The same data again is not written again
        GoogleSavedGamesManager.sendAllInformationToJava(fromCpp);
        // No commit is expected here, so the test waits for both the local-snapshot flag and the
        // cloud-write flag to clear before it checks the count.
        SnapShots.waitUntil(() -> !GoogleSavedGamesManager.getInstance().mNowTakingSnapShotOfLocaleGame.get()
                && !GoogleSavedGamesManager.mNowWritingDataToCloud.get());
        assertEquals(1, commits());

        // A better score for a stored level is new data
        GoogleSavedGamesManager.sendAllInformationToJava(fromCpp.replace("t1200", "t1500"));
        SnapShots.waitUntil(() -> commits() == 2);
        // The replace changed only level 0, from 1200 to 1500, and first() returns that level
        // here.
        assertEquals(1500, new GameSnapShot(GoogleSavedGamesManager.loadSnapShot().getResult()).getLevelsData().first().getTopScore());
    }

    /**
     * Counts the commitAndClose calls in the Play Games log; each one is a finished write to the
     * cloud.
     */
    private static long commits() {
        return SnapShots.serviceLog().stream().filter(call -> call.startsWith("commitAndClose")).count();
    }
}
