/*
 * A snapshot must survive conversion to bytes and back unchanged. It must count as invalid when
 * its level numbers have a gap or when a key inside its all-data object is missing.
 */
package bubble.escape.api.google.savedgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bubble.escape.api.LevelMetaData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSnapShotTest {

    @Test
    public void jsonRoundTrip() {
        GameSnapShot snapShot = SnapShots.of(3);
        GameSnapShot read = new GameSnapShot(snapShot.toByteArray());
        assertTrue(read.isValid());
        assertEquals(snapShot, read);
    }

    @Test
    public void invalidWithAGapInLevelsOrAMissingKey() throws Exception {
        // Levels 0 and 2 without level 1 leave a gap, and that alone makes the snapshot invalid.
        assertFalse(SnapShots.of(new LevelMetaData(0, 900, 3), new LevelMetaData(2, 700, 1)).isValid());

        JSONObject json = new JSONObject(SnapShots.of(1).toString());
        // The bomb amount sits inside the all-data object, so the key is removed there and not at
        // the top level.
        json.getJSONObject(GameSnapShot.JSON_KEY_ALL_DATA).remove(GameSnapShot.JSON_KEY_BOMB_AMOUNT);
        assertFalse(new GameSnapShot(json.toString().getBytes()).isValid());
    }
}
