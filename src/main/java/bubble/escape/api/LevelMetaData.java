/*
 * Immutable record of a level's number, top score and star count, converted to and from a
 * JSONObject with the one-letter keys below. isLegit checks that all three keys are present before
 * the JSON constructor is used, because that constructor wraps a JSONException in a
 * RuntimeException. Equality covers all three fields, but ordering uses only the level number.
 */
package bubble.escape.api;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelMetaData implements Comparable<LevelMetaData> {

    public static final String JSON_KEY_INDEX = "l";
    public static String JSON_KEY_TOP_SCORE = "t";
    public static final String JSON_KEY_STARS = "s";
    private final int mLevelNumber;
    private final int mStarsCount;
    private final int mTopScore;

    public LevelMetaData(int levelNumber, int topScore, int starsCount) {
        mLevelNumber = levelNumber;
        mTopScore = topScore;
        mStarsCount = starsCount;
    }

    /**
     * Checks only that the keys are present, not their type; a key holding a non-numeric string
     * still passes and then makes the JSON constructor throw.
     */
    public static boolean isLegit(JSONObject json) {
        return json != null && json.has(JSON_KEY_INDEX) && json.has(JSON_KEY_STARS) && json.has(JSON_KEY_TOP_SCORE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LevelMetaData data = (LevelMetaData) o;
        return mLevelNumber == data.mLevelNumber
               && mTopScore == data.mTopScore
               && mStarsCount == data.mStarsCount;
    }

    public int getLevelNumber() {
        return mLevelNumber;
    }

    public int getStarsCount() {
        return mStarsCount;
    }

    public int getTopScore() {
        return mTopScore;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mLevelNumber, mTopScore, mStarsCount);
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(JSON_KEY_INDEX, getLevelNumber());
            json.put(JSON_KEY_TOP_SCORE, getTopScore());
            json.put(JSON_KEY_STARS, getStarsCount());
            return json;
        } catch (JSONException ex) {
            // Returns null on failure instead of throwing.
            return null;
        }
    }

    @Override
    public int compareTo(LevelMetaData levelMetaData) {
        // Two records with the same level number but different scores compare as 0 while equals is
        // false, so a sorted set keeps only one of them.
        return Integer.compare(mLevelNumber, levelMetaData.mLevelNumber);
    }

    public LevelMetaData(@NonNull JSONObject json) {
        try {
            mLevelNumber = json.getInt(JSON_KEY_INDEX);
            mTopScore = json.getInt(JSON_KEY_TOP_SCORE);
            mStarsCount = json.getInt(JSON_KEY_STARS);
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }

}
