package bubble.escape.api.google.savedgames;

import static org.junit.Assert.assertEquals;

import bubble.escape.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudReadTest {

    @Test
    public void startUpReadTakesTheStoredSnapShot() throws Exception {
        GameSnapShot stored = SnapShots.of(3);
        SnapShots.storeInCloud(stored);

        GameLauncher.launch();
        SnapShots.waitUntil(GoogleSavedGamesManager::hasGoogleSavedGamesFinishedFetchingCloudData);

        assertEquals(stored, new GameSnapShot(GoogleSavedGamesManager.getCloudSnapShotAsAString().getBytes()));
        // With no game data from C++ yet, the local game is the cloud one
        assertEquals(stored, GoogleSavedGamesManager.getInstance().getGameSnapShotLocale());
        assertEquals(stored.getDailyBonusContinuityOfDays(), GoogleSavedGamesManager.getDailyBonusContinuityOfDays());
    }
}
