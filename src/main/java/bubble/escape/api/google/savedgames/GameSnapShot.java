/*
 * Holds one player's saved-game state (coin and power-up counts, support id, segment, premium
 * flag, daily-bonus values and a sorted set of per-level records) and converts it to and from
 * UTF-8 JSON bytes shaped as an object with a single data member. The byte-array constructor reads
 * that shape with the same key constants that toJson writes, so a key changed on one side must
 * change on the other. Every constructor except the all-fields one starts from invalidate, which
 * sets -1 or null sentinels that isValid treats as not loaded. Level records can be replaced,
 * appended from JSON or merged entry by entry, and equality compares every field, with level
 * records taken in sorted order.
 */
package bubble.escape.api.google.savedgames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bubble.escape.api.LevelMetaData;
import bubble.escape.api.Segment;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.utils.NortarixTimeUtils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSnapShot {

    /**
     * Key of the level-records array inside the data object; toJson writes it from
     * getLevelsDataAsJsonArray and the byte-array constructor reads it with getJSONArray, so a
     * save without it parses as invalid.
     */
    public static String JSON_KEY_LEVELS_DATA = "score";
    /**
     * Prefix for most keys below; the levels, data and coins keys are plain strings without it, so
     * saved JSON mixes both naming styles.
     */
    private static final String JSON_KEY = "json_key_";

    public static String JSON_KEY_ALL_DATA = "data";
    public static String JSON_KEY_COINS_AMOUNT = "coinsCount";

    public static String JSON_KEY_SUPPORT_ID = JSON_KEY + "support_id";
    public static String JSON_KEY_SEGMENT = JSON_KEY + "segment";
    public static String JSON_KEY_BOMB_AMOUNT = JSON_KEY + "bomb_amount";
    public static String JSON_KEY_FIREBALL_AMOUNT = JSON_KEY + "fireball_amount";
    public static String JSON_KEY_COLOR_JOLT_AMOUNT = JSON_KEY + "color_jolt_amount";
    public static String JSON_KEY_BOMB_JOLT_AMOUNT = JSON_KEY + "bomb_jolt_amount";
    public static String JSON_KEY_IS_PREMIUM = JSON_KEY + "is_premium";
    public static String JSON_KEY_NUM_OF_SHOWS_DAILY_BONUS = JSON_KEY + "num_of_daily_bonus_shown";
    public static String JSON_KEY_DAILY_BONUS_TIME_FROM_LAST_COLLECTION = JSON_KEY + "daily_bonus_from_last_collection";
    public static String JSON_KEY_DAILY_BONUS_CONTINUITY_OF_DAYS = JSON_KEY + "daily_Bonus_Continuity_Of_Days";
    public static final String JSON_KEY_DAILY_BONUS_FOR_MULTIPLE = JSON_KEY + "daily_bonus_for_multiple";
    public static final String JSON_KEY_DAILY_BONUS_CAN_WATCH_VIDEO = JSON_KEY + "can_watch_daily_video";

    /**
     * Labels used only by toHumanReadableString to title each logged line; every key constant
     * except the data key and the prefix has one, so a new field needs its label added here.
     */
    private static final Map<String, String> mHumanReadableParametersNames = Collections.unmodifiableMap(new HashMap<String, String>() {{

        put(JSON_KEY_BOMB_AMOUNT, "Bombs amount");
        put(JSON_KEY_SEGMENT, "Segment");
        put(JSON_KEY_COINS_AMOUNT, "Coins amount");
        put(JSON_KEY_BOMB_JOLT_AMOUNT, "Bombs jolt");
        put(JSON_KEY_COLOR_JOLT_AMOUNT, "Color jolt");
        put(JSON_KEY_FIREBALL_AMOUNT, "Fireball amount");
        put(JSON_KEY_LEVELS_DATA, "Levels data");
        put(JSON_KEY_SUPPORT_ID, "Support id");
        put(JSON_KEY_IS_PREMIUM, "Is premium");
        put(JSON_KEY_NUM_OF_SHOWS_DAILY_BONUS, "Number of daily bonus pop up shown");
        put(JSON_KEY_DAILY_BONUS_TIME_FROM_LAST_COLLECTION, "Daily bonus time of last collection");
        put(JSON_KEY_DAILY_BONUS_CONTINUITY_OF_DAYS, "Daily Bonus Continuity Of Days");
        put(JSON_KEY_DAILY_BONUS_FOR_MULTIPLE, "Daily bonus reward");
        put(JSON_KEY_DAILY_BONUS_CAN_WATCH_VIDEO, "Can watch daily video");

    }});

    /**
     * Each of these scalar fields uses -1 as its not-loaded sentinel: invalidate sets it and
     * isValid rejects it, so a genuine value of -1 also makes the snapshot invalid.
     */
    private int mCoinsAmount, mBombAmount, mFireBallAmount, mColorJoltAmount, mBombJoltAmount;
    private int mDailyBonusTimeFromLastCollection;
    private int mDailyBonusContinuityOfDays;
    private int mDailyRewardForMultiple;
    private boolean mCanWatchDailyVideo;
    private String mSupportId;
    private Segment mSegment;
    /**
     * Sorted by LevelMetaData's natural ordering; null means no level records, and invalidate
     * never clears it.
     */
    private TreeSet<LevelMetaData> mLevelsData;
    private boolean mIsPremium;

    public GameSnapShot() {

        invalidate();
    }

    /**
     * Parses the bytes as UTF-8 JSON; any failure leaves the snapshot in its invalidated state, so
     * callers must check isValid before using it.
     */
    public GameSnapShot(@NonNull byte[] data) {

        invalidate();

        if (GoogleSavedGamesManager.isValidByteArrayObject(data)) {

            String jsonString = new String(data, StandardCharsets.UTF_8);
            if (!TextUtils.isEmpty(jsonString)) {
                try {

                    JSONObject jsonObject = new JSONObject(jsonString);

                    // Without the outer data object nothing is read and every sentinel stays, so
                    // isValid returns false.
                    if (jsonObject.has(JSON_KEY_ALL_DATA)) {
                        JSONObject allData = jsonObject.getJSONObject(JSON_KEY_ALL_DATA);
                        // These get calls throw JSONException when a key is missing or of the
                        // wrong type, and the catch below turns that into an invalid snapshot; for
                        // example a save lacking the bomb-jolt key ends invalid even though
                        // earlier keys were read.
                        setLevelsData(allData.getJSONArray(JSON_KEY_LEVELS_DATA));
                        setCoinsAmount(allData.getInt(JSON_KEY_COINS_AMOUNT));
                        setSupportId(allData.getString(JSON_KEY_SUPPORT_ID));
                        // The segment is stored as its enum ordinal, matching what toJson writes;
                        // an ordinal outside the enum leaves the snapshot invalid.
                        setSegment(Segment.values()[allData.getInt(JSON_KEY_SEGMENT)]);
                        setBombAmount(allData.getInt(JSON_KEY_BOMB_AMOUNT));
                        setFireBallAmount(allData.getInt(JSON_KEY_FIREBALL_AMOUNT));
                        setColorJoltAmount(allData.getInt(JSON_KEY_COLOR_JOLT_AMOUNT));
                        setBombJoltAmount(allData.getInt(JSON_KEY_BOMB_JOLT_AMOUNT));
                        // The opt calls fall back to defaults instead of throwing, and those
                        // defaults are not -1, so a save lacking these keys still passes isValid.
                        setPremium(allData.optBoolean(JSON_KEY_IS_PREMIUM, false));
                        setDailyRewardForMultiple(allData.optInt(JSON_KEY_DAILY_BONUS_FOR_MULTIPLE, 0));
                        setDailyBonusTimeFromLastCollection(allData.optInt(JSON_KEY_DAILY_BONUS_TIME_FROM_LAST_COLLECTION, 0));
                        setDailyBonusContinuityOfDays(allData.optInt(JSON_KEY_DAILY_BONUS_CONTINUITY_OF_DAYS, 0));
                        setCanWatchDailyVideo(allData.optBoolean(JSON_KEY_DAILY_BONUS_CAN_WATCH_VIDEO));
                    }
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    // Resets the scalar fields only; level records already added by setLevelsData
                    // above stay in place because invalidate leaves mLevelsData alone.
                    invalidate();
                }

            }
        }
    }

    /**
     * Copies every field of other; a null other gives an invalidated snapshot with no level
     * records.
     */
    public GameSnapShot(GameSnapShot other) {

        if (null != other) {

            invalidate();
            setBombAmount(other.getBombAmount());
            setLevelsData(other.getLevelsData());
            // Parses other's levels back from JSON and adds them to the set the previous call
            // built; TreeSet.add keeps an element already present that compares equal, so entries
            // matching copied records are left as copied.
            setLevelsData(other.getLevelsDataAsJsonArray());
            setCoinsAmount(other.getCoinsAmount());
            setSegment(other.getSegment());
            setBombJoltAmount(other.getBombJoltAmount());
            setColorJoltAmount(other.getColorJoltAmount());
            setSupportId(other.getSupportId());
            setFireBallAmount(other.getFireBallAmount());
            setPremium(other.isPremium());
            setDailyBonusTimeFromLastCollection(other.getDailyBonusTimeOfLastCollection());
            setDailyBonusContinuityOfDays(other.getDailyBonusContinuityOfDays());
            setDailyRewardForMultiple(other.getDailyRewardForMultiple());
            setCanWatchDailyVideo(other.getCanWatchDailyVideo());
        } else {

            invalidate();
        }
    }

    /**
     * Skips invalidate and takes no color-jolt or bomb-jolt values, so those two fields hold
     * Java's default 0 rather than -1 and the result can pass isValid.
     */
    public GameSnapShot(String supportId
            , TreeSet<LevelMetaData> levelsData, int coinsAmount, Segment segment, int bombAmount, int fireBallAmount
            , boolean isPremium, int dailyBonusTimeFromLastCollection
            , int dailyBonusContinuityOfDays, int dailyRewardForMultiple, boolean canWatchDailyVideo) {

        mSupportId = supportId;
        // Stores the caller's set itself, unlike setLevelsData, so later changes through either
        // reference affect both.
        mLevelsData = levelsData;

        mCoinsAmount = coinsAmount;
        mSegment = segment;
        mBombAmount = bombAmount;
        mFireBallAmount = fireBallAmount;
        mIsPremium = isPremium;
        mDailyBonusTimeFromLastCollection = dailyBonusTimeFromLastCollection;
        mDailyBonusContinuityOfDays = dailyBonusContinuityOfDays;
        mDailyRewardForMultiple = dailyRewardForMultiple;
        mCanWatchDailyVideo = canWatchDailyVideo;
    }

    /**
     * Treats the value as seconds since the epoch and returns the readable date the shared time
     * helper produces for the matching millisecond count.
     */
    public static String convertToReadableTime(long dailyBonusLastCollection) {

        // Multiplying as long matters because the int field times 1000 would overflow int above
        // 2,147,483 seconds; for example 90 seconds gives 90,000 ms.
        long epochMillis = dailyBonusLastCollection * 1000;

        return NortarixTimeUtils.convertEpochMillisToReadableDate(epochMillis);
    }

    /**
     * Builds a compact list of level records for logging, such as
     * "[(number=0,stars=3,score=120),(number=1,stars=2,score=80)]"; it returns "[]" when there are
     * none and null when logging is disabled, so the building cost is paid only when logs are
     * written.
     */
    @Nullable
    private String getLevelsDataForLogsAsStrings() {

        if (Logger.isLoggingEnabled()) {

            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("[");

            if (null != getLevelsData()) {

                int levelsDataSize = null != getLevelsData() ? getLevelsData().size() : 0;

                int index = 0;

                for (LevelMetaData levelMetaData : getLevelsData()) {

                    // Counting before the comparison makes index equal levelsDataSize exactly on
                    // the final element.
                    index++;

                    stringBuilder.append("(");

                    stringBuilder.append("number=");
                    stringBuilder.append(levelMetaData.getLevelNumber());

                    stringBuilder.append(",");

                    stringBuilder.append("stars=");
                    stringBuilder.append(levelMetaData.getStarsCount());

                    stringBuilder.append(",");

                    stringBuilder.append("score=");
                    stringBuilder.append(levelMetaData.getTopScore());

                    stringBuilder.append(")");

                    // if it's not the last one, add the comma.
                    if (index != levelsDataSize) {

                        stringBuilder.append(",");
                    }
                }
            }

            stringBuilder.append("]");

            return stringBuilder.toString();

        } else {

            return null;
        }
    }

    /**
     * This and the other private getters are read only by the copy constructor, toJson and
     * toHumanReadableString; outside callers can set these fields but not read them.
     */
    private Segment getSegment() {

        return mSegment;
    }

    public void setSegment(Segment segment) {

        mSegment = segment;
    }

    private int getColorJoltAmount() {

        return mColorJoltAmount;
    }

    public void setColorJoltAmount(int amount) {

        mColorJoltAmount = amount;
    }

    private int getBombJoltAmount() {

        return mBombJoltAmount;
    }

    public void setBombJoltAmount(int amount) {

        mBombJoltAmount = amount;
    }

    public int getDailyBonusContinuityOfDays() {

        return mDailyBonusContinuityOfDays;
    }

    public void setDailyBonusContinuityOfDays(int continuityOfDays) {

        mDailyBonusContinuityOfDays = continuityOfDays;
    }

    public int getDailyBonusTimeOfLastCollection() {
        // seconds
        return mDailyBonusTimeFromLastCollection;
    }

    public void setDailyBonusTimeFromLastCollection(int timeFromLastCollection) {

        mDailyBonusTimeFromLastCollection = timeFromLastCollection;
    }

    public int getDailyRewardForMultiple() {

        return mDailyRewardForMultiple;
    }

    public void setDailyRewardForMultiple(int amount) {

        mDailyRewardForMultiple = amount;
    }

    public boolean getCanWatchDailyVideo() {

        return mCanWatchDailyVideo;
    }

    public void setCanWatchDailyVideo(boolean canWatchDailyVideo) {

        mCanWatchDailyVideo = canWatchDailyVideo;
    }

    private int getBombAmount() {

        return mBombAmount;
    }

    public void setBombAmount(int amount) {

        mBombAmount = amount;
    }

    public int getCoinsAmount() {

        return mCoinsAmount;
    }

    public void setCoinsAmount(int amount) {

        mCoinsAmount = amount;
    }

    private int getFireBallAmount() {

        return mFireBallAmount;
    }

    public void setFireBallAmount(int amount) {

        mFireBallAmount = amount;
    }

    public boolean isPremium() {

        return mIsPremium;
    }

    public void setPremium(boolean isPremium) {

        mIsPremium = isPremium;
    }

    private String getSupportId() {

        return mSupportId;
    }

    public void setSupportId(String id) {

        mSupportId = id;
    }

    /**
     * Resets the ten scalar fields that isValid checks; mLevelsData, mIsPremium and
     * mCanWatchDailyVideo are left untouched and keep whatever value they already had.
     */
    private void invalidate() {

        mSupportId = null;
        mCoinsAmount = -1;
        mSegment = null;
        mBombAmount = -1;
        mFireBallAmount = -1;
        mColorJoltAmount = -1;
        mBombJoltAmount = -1;
        mDailyBonusTimeFromLastCollection = -1;
        mDailyBonusContinuityOfDays = -1;
        mDailyRewardForMultiple = -1;
    }

    /**
     * True only when no sentinel remains and the level records pass isLevelsDataValid; the premium
     * and video flags are not part of the check.
     */
    public boolean isValid() {

        boolean isGeneralDataValid =
                (null != mSupportId
                        && -1 != mCoinsAmount
                        && null != mSegment
                        && -1 != mBombAmount
                        && -1 != mFireBallAmount
                        && -1 != mBombJoltAmount
                        && -1 != mColorJoltAmount
                        && -1 != mDailyBonusTimeFromLastCollection
                        && -1 != mDailyBonusContinuityOfDays
                        && -1 != mDailyRewardForMultiple);

        return isGeneralDataValid && isLevelsDataValid();
    }

    /**
     * Returns the live set, not a copy, so setLevelsData(JSONArray) and mergeLevelsData add to it
     * in place and a caller's changes alter the snapshot.
     */
    public TreeSet<LevelMetaData> getLevelsData() {

        return mLevelsData;
    }

    /**
     * Copies into a new TreeSet, whose elements are the same objects, so later changes to the
     * caller's set do not alter this snapshot; null clears the records.
     */
    public void setLevelsData(TreeSet<LevelMetaData> levelsData) {

        if (null != levelsData) {
            mLevelsData = new TreeSet<>(levelsData);
        } else {
            mLevelsData = null;
        }
    }

    /**
     * Appends parsed records to the current set rather than replacing it, creating the set first
     * when it is null; an array the manager rejects changes nothing.
     */
    public void setLevelsData(JSONArray array) {

        if (GoogleSavedGamesManager.isLegitJSONArray(array)) {

            if (null == getLevelsData()) {

                mLevelsData = new TreeSet<>();
            }

            for (int i = 0; i < array.length(); i++) {

                try {

                    JSONObject levelJson = array.getJSONObject(i);
                    // Entries that LevelMetaData.isLegit rejects are dropped silently, and an
                    // entry comparing equal to one already in the set does not replace it.
                    if (LevelMetaData.isLegit(levelJson)) {

                        getLevelsData().add(new LevelMetaData(levelJson));
                    }
                } catch (JSONException exception) {
                    // skip entries that are not JSON objects
                }
            }
        }

    }

    /**
     * Equal when both are null, or when both have the same size and equal elements position by
     * position in iteration order; one null and one non-null is unequal.
     */
    private boolean isLevelsDataEquals(TreeSet<LevelMetaData> levels1, TreeSet<LevelMetaData> levels2) {

        if (null == levels1
                && null == levels2) {

            return true;

        } else if (null != levels1
                && null == levels2) {

            return false;

        } else if (null == levels1) {

            return false;
        }

        if (levels1.size() != levels2.size()) {

            return false;
        }

        // Arrays come out in each set's sorted order, so pairing by index compares corresponding
        // records.
        LevelMetaData[] levelsArray1 = levels1.toArray(new LevelMetaData[]{});
        LevelMetaData[] levelsArray2 = levels2.toArray(new LevelMetaData[]{});

        for (int i = 0; i < levelsArray1.length; i++) {

            if (!levelsArray1[i].equals(levelsArray2[i])) {

                return false;
            }
        }

        return true;
    }

    /**
     * Passes when there are no records, or when the record that sorts last has level number size -
     * 1; three records pass only if the last reports level 2, while a last record reporting level
     * 3 gives 3 != 2 and fails.
     */
    private boolean isLevelsDataValid() {

        return null == mLevelsData
                || mLevelsData.isEmpty()
                || mLevelsData.last().getLevelNumber() == mLevelsData.size() - 1;
    }

    /**
     * Serializes each record with LevelMetaData.toJson in sorted order and returns an empty array,
     * never null, when there are no records, so toJson always writes the levels key.
     */
    private JSONArray getLevelsDataAsJsonArray() {

        JSONArray jsonArray = new JSONArray();
        TreeSet<LevelMetaData> levelsData = getLevelsData();

        if (null != levelsData
                && !levelsData.isEmpty()) {

            for (LevelMetaData levelMetaData : levelsData) {

                jsonArray.put(levelMetaData.toJson());
            }
        }

        return jsonArray;
    }

    /**
     * Merges incoming records so each one replaces any existing record that compares equal; when
     * there is no set yet, it is filled through setLevelsData instead.
     */
    public void mergeLevelsData(JSONArray array) {

        if (GoogleSavedGamesManager.isLegitJSONArray(array)) {

            if (null == getLevelsData()) {

                try {

                    // Round-trips through text to parse a separate JSONArray before handing it to
                    // setLevelsData; a JSONException here leaves the records null.
                    setLevelsData(new JSONArray(array.toString()));

                } catch (JSONException exception) {
                    // ignored
                }
            } else {

                for (int i = 0; i < array.length(); i++) {

                    try {

                        JSONObject levelJson = array.getJSONObject(i);
                        LevelMetaData levelMetaData = new LevelMetaData(levelJson);
                        // Removing first is needed because TreeSet.add ignores an element equal to
                        // one already present; without it the old record would stay.
                        getLevelsData().remove(levelMetaData);
                        getLevelsData().add(levelMetaData);

                    } catch (JSONException exception) {
                        // skip entries that are not JSON objects, as setLevelsData does
                    }
                }
            }
        }
    }

    /**
     * Builds the outer object holding the data member that the byte-array constructor parses;
     * sentinel values are written as they are, so an invalid snapshot still serializes.
     */
    private JSONObject toJson() {

        JSONObject allData = new JSONObject();
        try {

            // org.json drops a key whose value is null, so a null support id leaves the key out,
            // and the byte-array constructor's getString then fails, yielding an invalid snapshot.
            allData.put(JSON_KEY_SUPPORT_ID, getSupportId());
            allData.put(JSON_KEY_LEVELS_DATA, getLevelsDataAsJsonArray());
            allData.put(JSON_KEY_COINS_AMOUNT, getCoinsAmount());
            // A null segment is written as ordinal 0, so it reads back as the first Segment
            // constant rather than null.
            allData.put(JSON_KEY_SEGMENT, null != getSegment() ? getSegment().ordinal() : 0);
            allData.put(JSON_KEY_BOMB_AMOUNT, getBombAmount());
            allData.put(JSON_KEY_FIREBALL_AMOUNT, getFireBallAmount());
            allData.put(JSON_KEY_COLOR_JOLT_AMOUNT, getColorJoltAmount());
            allData.put(JSON_KEY_BOMB_JOLT_AMOUNT, getBombJoltAmount());
            allData.put(JSON_KEY_IS_PREMIUM, isPremium());
            allData.put(JSON_KEY_DAILY_BONUS_TIME_FROM_LAST_COLLECTION, getDailyBonusTimeOfLastCollection());
            allData.put(JSON_KEY_DAILY_BONUS_CONTINUITY_OF_DAYS, getDailyBonusContinuityOfDays());
            allData.put(JSON_KEY_DAILY_BONUS_FOR_MULTIPLE, getDailyRewardForMultiple());
            allData.put(JSON_KEY_DAILY_BONUS_CAN_WATCH_VIDEO, getCanWatchDailyVideo());

            JSONObject main = new JSONObject();
            main.put(JSON_KEY_ALL_DATA, allData);

            return main;

        } catch (JSONException exception) {

            return null;
        }
    }

    /**
     * Returns null only when toString reports "Invalid", meaning toJson failed; String.getBytes
     * uses the platform default charset, UTF-8 on Android, matching the decoding in the byte-array
     * constructor.
     */
    public byte[] toByteArray() {

        return !"Invalid".contentEquals(this.toString()) ? this.toString().getBytes() : null;
    }

    @NonNull
    @Override
    public String toString() {

        // isValid is not consulted: a snapshot full of sentinels still yields JSON, and "Invalid"
        // appears only when toJson returns null.
        JSONObject json = toJson();

        if (null != json) {

            return json.toString();
        }

        return "Invalid";
    }

    /**
     * Returns a framed, multi-line dump of every field under its label, or null when logging is
     * disabled; a null segment shows NO_STATE and the daily-bonus time appears as a readable date.
     */
    @Nullable
    public String toHumanReadableString() {

        if (Logger.isLoggingEnabled()) {

            StringBuilder humanReadableToStringBuilder = new StringBuilder();

            humanReadableToStringBuilder.append("\n************************************************************************\n").append(mHumanReadableParametersNames.get(JSON_KEY_SUPPORT_ID)).append(" + ").append(getSupportId()).append("\n").append(mHumanReadableParametersNames.get(JSON_KEY_LEVELS_DATA)).append(" = ").append(getLevelsDataForLogsAsStrings()).append("\n")

                    .append(mHumanReadableParametersNames.get(JSON_KEY_COINS_AMOUNT)).append(" = ").append(getCoinsAmount()).append("\n").append(mHumanReadableParametersNames.get(JSON_KEY_SEGMENT)).append(" = ").append(null != getSegment() ? getSegment().name() : "NO_STATE").append("\n").append(mHumanReadableParametersNames.get(JSON_KEY_BOMB_AMOUNT)).append(" = ").append(getBombAmount()).append("\n").append(mHumanReadableParametersNames.get(JSON_KEY_FIREBALL_AMOUNT)).append(" = ").append(getFireBallAmount()).append("\n").append(mHumanReadableParametersNames.get(JSON_KEY_COLOR_JOLT_AMOUNT)).append(" = ").append(getColorJoltAmount()).append("\n").append(mHumanReadableParametersNames.get(JSON_KEY_BOMB_JOLT_AMOUNT)).append(" = ").append(getBombJoltAmount()).append("\n").append(mHumanReadableParametersNames.get(JSON_KEY_IS_PREMIUM)).append(" = ").append(isPremium()).append("\n").append(mHumanReadableParametersNames.get(JSON_KEY_DAILY_BONUS_TIME_FROM_LAST_COLLECTION)).append(" = ").append(convertToReadableTime(getDailyBonusTimeOfLastCollection())).append("\n").append(mHumanReadableParametersNames.get(JSON_KEY_DAILY_BONUS_CONTINUITY_OF_DAYS)).append(" = ").append(getDailyBonusContinuityOfDays()).append("\n").append(mHumanReadableParametersNames.get(JSON_KEY_DAILY_BONUS_FOR_MULTIPLE)).append(" = ").append(getDailyRewardForMultiple()).append("\n").append(mHumanReadableParametersNames.get(JSON_KEY_DAILY_BONUS_CAN_WATCH_VIDEO)).append(" = ").append(getCanWatchDailyVideo())
                    .append("\n")
                    .append("************************************************************************");


            return humanReadableToStringBuilder.toString();

        } else {

            return null;
        }
    }


    /**
     * Compares all thirteen fields; level records go through isLevelsDataEquals, and the segment
     * is compared by identity, which suffices for enum constants.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GameSnapShot snapShot = (GameSnapShot) o;
        return mCanWatchDailyVideo == snapShot.mCanWatchDailyVideo &&
                mDailyBonusTimeFromLastCollection == snapShot.mDailyBonusTimeFromLastCollection &&
                mDailyBonusContinuityOfDays == snapShot.mDailyBonusContinuityOfDays &&
                mDailyRewardForMultiple == snapShot.mDailyRewardForMultiple &&
                mCoinsAmount == snapShot.mCoinsAmount &&
                mBombAmount == snapShot.mBombAmount &&
                mFireBallAmount == snapShot.mFireBallAmount &&
                mColorJoltAmount == snapShot.mColorJoltAmount &&
                mBombJoltAmount == snapShot.mBombJoltAmount &&
                mIsPremium == snapShot.mIsPremium &&
                Objects.equals(mSupportId, snapShot.mSupportId) &&
                isLevelsDataEquals(mLevelsData, snapShot.mLevelsData) &&
                mSegment == snapShot.mSegment;
    }

    /**
     * Hashes the same thirteen fields that equals compares, with the level records hashed as a
     * set.
     */
    @Override
    public int hashCode() {

        return Objects.hash(mCanWatchDailyVideo, mDailyBonusTimeFromLastCollection, mSupportId, mDailyBonusContinuityOfDays, mDailyRewardForMultiple, mLevelsData, mCoinsAmount, mSegment, mBombAmount, mFireBallAmount, mColorJoltAmount, mBombJoltAmount, mIsPremium);
    }
}
