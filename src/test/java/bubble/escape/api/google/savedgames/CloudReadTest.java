package bubble.escape.api.google.savedgames;

import static org.junit.Assert.assertEquals;

import bubble.escape.GameLauncher;

import com.nortarix.global_module.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudReadTest {

    @Test
    public void startUpReadTakesTheStoredSnapShot() throws Exception {
        // Logging is turned on because the waits below read the saved-games log.
        Logger.sLoggingEnabled = true;
        Logger.setJavaLogFlagEnable(true);
        GameSnapShot stored = SnapShots.of(3);
        SnapShots.storeInCloud(stored);

        GameLauncher.launch();
        SnapShots.waitUntil(GoogleSavedGamesManager::hasGoogleSavedGamesFinishedFetchingCloudData);

        assertEquals(stored, new GameSnapShot(GoogleSavedGamesManager.getCloudSnapShotAsAString().getBytes()));
        // With no game data from C++ yet, the local game is the cloud one
        assertEquals(stored, GoogleSavedGamesManager.getInstance().getGameSnapShotLocale());
        // The daily-bonus streak is taken from the stored snapshot as well.
        assertEquals(stored.getDailyBonusContinuityOfDays(), GoogleSavedGamesManager.getDailyBonusContinuityOfDays());

        // The game starts again while C++ loads levels from its server: the read waits for it
        GoogleSavedGamesManager.onLoadUserLevelsFromServerInitiatedFromCpp();
        GameLauncher.launch();
        // While C++ is still loading levels, a second read only logs that a process is running.
        SnapShots.waitUntil(() -> SnapShots.logged("there's already a process running") > 0);
        GoogleSavedGamesManager.onLoadUserLevelsFromServerFinishedFromCpp();
        // Finishing the load lets the waiting read start, which makes the second such log line.
        SnapShots.waitUntil(() -> SnapShots.logged("Starting task of requesting information") == 2);
    }
}
