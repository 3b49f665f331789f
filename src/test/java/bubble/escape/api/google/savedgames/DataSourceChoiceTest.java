/*
 * The saved-games manager picks between the cloud snapshot and the local one by number of levels.
 * The test hands a cloud read result straight to the manager and then completes the local
 * snapshot, and that is when the choice is made.
 */
package bubble.escape.api.google.savedgames;

import static org.junit.Assert.assertEquals;

import bubble.escape.GameLauncher;

import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSourceChoiceTest {

    @Test
    public void theSideWithMoreLevelsWins() throws Exception {
        SnapShots.storeInCloud(SnapShots.of(3));
        GameLauncher.launch();
        SnapShots.waitUntil(GoogleSavedGamesManager::hasGoogleSavedGamesFinishedFetchingCloudData);
        GoogleSavedGamesManager manager = GoogleSavedGamesManager.getInstance();

        // Cloud ahead: the local game takes the cloud one
        manager.onGotDataFromCloudFinished(Task.forResult(SnapShots.of(4).toByteArray()));
        manager.onTakingLocaleSnapShotCompleted();
        // Four cloud levels beat the three held locally, so the local game becomes the cloud one.
        assertEquals(SnapShots.of(4), manager.getGameSnapShotLocale());

        // Local ahead: the cloud is written with the local game
        manager.onGotDataFromCloudFinished(Task.forResult(SnapShots.of(2).toByteArray()));
        manager.onTakingLocaleSnapShotCompleted();
        SnapShots.waitUntil(() -> !GoogleSavedGamesManager.mNowWritingDataToCloud.get());
        // The cloud had only two levels, so the local game, still four levels from the step above,
        // is written over it.
        assertEquals(SnapShots.of(4), new GameSnapShot(GoogleSavedGamesManager.loadSnapShot().getResult()));
    }
}
