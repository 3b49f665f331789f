package bubble.escape.api.google.savedgames;

import static org.junit.Assert.assertTrue;

import bubble.escape.GameLauncher;
import bubble.escape.api.LevelMetaData;
import bubble.escape.api.Segment;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

/**
 * Test data and waits for the cloud saved-games tests.
 */
public class SnapShots {

    /**
     * A valid snapshot holding the given levels.
     */
    public static GameSnapShot of(LevelMetaData... levels) {
        // A TreeSet orders the levels whatever order they are given in, and keeps one of any that
        // compare equal.
        TreeSet<LevelMetaData> levelsData = new TreeSet<>();
        for (LevelMetaData level : levels) {
            levelsData.add(level);
        }
        // Fixed values shared by every test; the write tests report the same ones from C++ so the
        // snapshots compare equal.
        return new GameSnapShot("player-1", levelsData, 0, Segment.HYB, 2, 4, false, 1000, 5, 3, true);
    }

    /**
     * A valid snapshot with levels 0 to levelCount - 1.
     */
    public static GameSnapShot of(int levelCount) {
        LevelMetaData[] levels = new LevelMetaData[levelCount];
        for (int i = 0; i < levelCount; i++) {
            // Every level gets 1000 points and 3 stars, so of(3) holds levels 0, 1 and 2.
            levels[i] = new LevelMetaData(i, 1000, 3);
        }
        return of(levels);
    }

    /**
     * Stores the snapshot as the game's saved game, as an earlier session would have.
     */
    public static void storeInCloud(GameSnapShot snapShot) {
        // Initialised here as well, since this runs before the game is launched.
        PlayGamesSdk.initialize(RuntimeEnvironment.getApplication());
        SnapshotsClient client = PlayGames.getSnapshotsClient(null);
        // Creation is allowed, so a saved game is made if none exists yet.
        Snapshot saved = client.open("save_game", true, 3).getResult().getData();
        saved.getSnapshotContents().writeBytes(snapShot.toByteArray());
        client.commitAndClose(saved, new SnapshotMetadataChange.Builder().build());
    }

    /**
     * What the Play Games service received, as it logs it.
     */
    public static List<String> serviceLog() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayGames")) {
            // Only the message is kept; the tests match on its text.
            calls.add(item.msg);
        }
        return calls;
    }

    /**
     * Whether the start-up read of the cloud has ended without a saved game; it logs so only
     * with logging on.
     */
    public static boolean cloudReadFoundNoSavedGame() {
        return ShadowLog.getLogsForTag("nortarix_game_snapshot").stream()
                .anyMatch(item -> item.msg.endsWith("but the cloud snap shot is invalid"));
    }

    /**
     * How many lines of the saved-games log hold the part; it logs only with logging on.
     */
    public static long logged(String part) {
        return ShadowLog.getLogsForTag("nortarix_game_snapshot").stream().filter(item -> item.msg.contains(part)).count();
    }

    /**
     * Runs the engine's thread until the condition holds; the cloud work runs on timers and
     * background threads.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Five seconds in all before the wait fails the test.
        long end = System.currentTimeMillis() + 5000;
        // One run before the first check, so work already queued on the engine's thread counts.
        GameLauncher.runEngineThread();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A short sleep lets timers and background threads move on before the engine's thread
            // runs again.
            Thread.sleep(20);
            GameLauncher.runEngineThread();
        }
    }
}
