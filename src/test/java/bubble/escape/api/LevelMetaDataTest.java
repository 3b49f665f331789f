/*
 * Round-trips a level of number 4, top score 1200 and 3 stars through JSON, and checks that
 * isLegit rejects JSON without the stars key.
 */
package bubble.escape.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelMetaDataTest {

    @Test
    public void jsonRoundTripAndRequiredKeys() {
        LevelMetaData level = new LevelMetaData(4, 1200, 3);
        JSONObject json = level.toJson();
        assertTrue(LevelMetaData.isLegit(json));
        assertEquals(level, new LevelMetaData(json));

        // Dropping this one required key is enough for the check to fail.
        json.remove(LevelMetaData.JSON_KEY_STARS);
        assertFalse(LevelMetaData.isLegit(json));
    }
}
