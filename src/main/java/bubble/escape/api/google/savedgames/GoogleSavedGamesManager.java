/*
 * Keeps a Google Play Games snapshot named by SAVE_NAME in step with game state reported from
 * native C++ code. C++ pushes values through static setters and sendAllInformationToJava, and
 * these fill static fields that are later copied into a local GameSnapShot. A polling timer reads
 * the cloud snapshot once setup is done. When reading or taking a local snapshot ends, the
 * OnCloudOperationFinished callbacks compare level counts and either write the local snapshot to
 * the cloud or adopt the cloud copy locally. Atomic flags keep reads, writes and local snapshots
 * from overlapping, and the constructor must run first because most static entry points return
 * early without sInstance.
 */
package bubble.escape.api.google.savedgames;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bubble.escape.R;
import bubble.escape.api.LevelMetaData;
import bubble.escape.api.Segment;
import bubble.escape.main.BubbleShooterOriginal;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.utils.NortarixTimeUtils;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.nativeads.NativeCodeBridge;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSavedGamesManager implements OnCloudOperationFinished
{

    /**
     * When true, the polling task claims the read flag but skips loadSnapShot, so no cloud read is
     * made.
     */
    private static final boolean CLEAR_CLOUD_DATA = false;
    public static final long INTERVAL_FOR_RETRY = 5000;

    /**
     * Returned to C++ by getCloudSnapShotAsAString when there is no manager or no cloud snapshot
     * to send.
     */
    static final String INVALID_STRING = "Invalid";
    private static final String LOG_END = "**********************************************************************************";
    /**
     * The single snapshot slot opened for both reading and writing, always with create set to
     * true.
     */
    private static final String SAVE_NAME = "save_game";
    private static final String UNIQUE_USER_ID_SHARED_PREFERENCES_KEY= "uuid";

    private static WeakReference<String> mUniqueUserId;
    /**
     * Held weakly so the manager does not keep the activity alive; getActivity refills it from
     * BubbleShooterOriginal._activity once it is cleared, and it assumes the constructor has set
     * this reference.
     */
    private static WeakReference<Activity> mActivity;
    /**
     * Last valid snapshot read from the cloud, or the copy of the local snapshot taken after a
     * successful commit.
     */
    private static GameSnapShot mGameSnapShotFromCloud;
    /**
     * Made once, on the first readSnapShotFromCloud call, and not cleared afterwards, so the 10
     * second give-up deadline is scheduled only once.
     */
    private static Timer mCancelTimer;
    /**
     * Lock that serializes starting a cloud write with scheduling a cloud read; the asynchronous
     * callbacks run outside it.
     */
    private static Object READ_WRITE = new Object();
    /**
     * Turns true when a valid local snapshot is built from the cloud copy or when the 10 second
     * cancel timer fires, whichever happens first.
     */
    public static final AtomicBoolean mHasFinishedFetchingCloudData = new AtomicBoolean(false);
    /**
     * Set only by the cancel timer and not reset in this class, so every successful read that
     * finishes after the deadline is thrown away.
     */
    private static AtomicBoolean mReadTaskCancelled = new AtomicBoolean(false);
    /**
     * True while a cloud read runs, whether started by the polling task or reported by C++; writes
     * and new reads wait for it.
     */
    public static final AtomicBoolean mNowReadingDataFromCloud = new AtomicBoolean(false);
    /**
     * True from the start of writeLocaleSnapShotToCloud until the open or commit ends; each
     * failure path clears it as well.
     */
    public static final AtomicBoolean mNowWritingDataToCloud = new AtomicBoolean(false);

    /**
     * Snapshot of this device's game, built from the C++ values or copied from the cloud snapshot;
     * it is null until one of these happens.
     */
    private GameSnapShot mGameSnapShotLocal;

    //Information for snap shot coming straight from C++
    private static String sLevelsDataAsString;
    private static int sFireBallAmount;
    private static int sBombsAmount;
    private static String sSupportId;
    private static boolean sIsPremium;
    private static int sDailyBonusTimeFromLastCollection;
    private static int sDailyBonusContinuityOfDays;
    private static int sDailyRewardForMultiple;
    private static boolean sCanWatchVideo;
    private static String sSegment;



    /**
     * Taken with compareAndSet before a LocaleSnapShotWriter is run, so only one local snapshot is
     * taken at a time.
     */
    public final AtomicBoolean mNowTakingSnapShotOfLocaleGame = new AtomicBoolean(false);

    /**
     * Copy of the local snapshot last sent to the cloud, compared with equals to skip uploading
     * identical data; it is nulled when an upload fails.
     */
    private GameSnapShot mLastSnapShotWrittenToCloud;
    /**
     * Timer that polls every 500 ms until a read can start; it is nulled after it cancels itself
     * so that a later call builds a new one.
     */
    private static Timer mReadingTimer;


    /**
     * Each construction replaces the shared activity and sInstance, so the static entry points act
     * on the newest manager.
     */
    public GoogleSavedGamesManager(Activity activity)
    {
        mActivity = new WeakReference<>(activity);
        sInstance = this;

        if (Logger.isLoggingEnabled())
        {
            Logger.logmsg("nortarix_game_snapshot", "%s\nCreating Google Saved Games client", LOG_END);
        }
    }

    private static GoogleSavedGamesManager sInstance;
    /**
     * The polling read task does nothing until this is true; it is assigned from outside this
     * class.
     */
    public static boolean mHasInitiatedAll;

    /**
     * Null until the constructor has run, which is why static entry points check it before
     * touching instance state.
     */
    static GoogleSavedGamesManager getInstance()
    {
        return sInstance;
    }

    private static void setBombAmount(int bombAmount)
    {
        sBombsAmount = bombAmount;
        if (Logger.isLoggingEnabled())
        {
            Logger.logmsg("nortarix_game_snapshot", "Java got from C++ bomb amount [%d]", sBombsAmount);
        }
    }

    /**
     * Copies the id from getUniqueUserId, which is read through native code, as plain text under
     * the clip label "label"; it does nothing when no live activity can be found.
     */
    public static void copyUserIdToClipBoard()
    {
        if (getActivity() == null)
        {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", getUniqueUserId());
        clipboard.setPrimaryClip(clip);

    }

    public static int getDailyBonusTimeFromLastCollection()
    {
        return sDailyBonusTimeFromLastCollection;
    }

    public static int getDailyRewardForMultiple()
    {
        return sDailyRewardForMultiple;
    }

    /**
     * Replaces the whole local snapshot, not only its levels, with one built by the GameSnapShot
     * copy constructor from the cloud snapshot.
     */
    private void updateLocaleLevels()
    {
        setGameSnapShotLocal( new GameSnapShot(getGameSnapShotFromCloud()) );
    }

    /**
     * Three cases: with no levels string from C++, the cloud copy may seed the local snapshot;
     * with a string, a local snapshot is taken if none is running; otherwise the request is only
     * logged. The read flag is cleared in all three.
     */
    @Override
    public void onReadingFromCloudComplete()
    {
        if (isLoggingEnabled())
        {
            Logger.logmsg("nortarix_game_snapshot", "Reading from the cloud completed. " + "Checking if theres a locale string data got from C++");
        }

        if (TextUtils.isEmpty(sLevelsDataAsString))
        {
            if (isLoggingEnabled())
            {
                Logger.logmsg("nortarix_game_snapshot",  "No locale string data got from C++. No need to take locale snap shot");
            }

            // An existing local snapshot is kept as it is; the cloud copy only seeds one when none
            // exists yet.
            if (getGameSnapShotLocale() == null)
            {
                GameSnapShot newLocaleSnapShot =  new GameSnapShot(getGameSnapShotFromCloud());

                // The daily bonus statics take the cloud copy's values only when that copy is
                // valid, so a rejected copy leaves the values reported from C++ in place.
                if (newLocaleSnapShot.isValid() )
                {
                    updateLocalStaticDailyBonusMembers(newLocaleSnapShot);
                    if (isLoggingEnabled())
                    {
                        Logger.logmsg("nortarix_game_snapshot",  "Constructing a local game snap shot from cloud snap shot");
                    }

                    setGameSnapShotLocal( newLocaleSnapShot );
                    mHasFinishedFetchingCloudData.set(true);
                }
                else if (isLoggingEnabled())
                {
                    Logger.logmsg("nortarix_game_snapshot",  "Tried to construct a local game snap shot from cloud snap shot but the cloud snap shot is invalid");
                }
            }
        }
        else if (mNowTakingSnapShotOfLocaleGame.compareAndSet(false,true))
        {
            if (isLoggingEnabled())
            {
                Logger.logmsg("nortarix_game_snapshot",  "Locale string data got from C++ is [%s]", sLevelsDataAsString);
            }
            getLocaleSnapShotWriter().execute(false);
        }
        else if (isLoggingEnabled())
        {
            Logger.logmsg("nortarix_game_snapshot",  "There's a locale string data got from C++ but there's already a process of takong locale snapshot. Trying again in a few seconds");
        }
        // Cleared last so that polling and onTakingLocaleSnapShotCompleted may start cloud work
        // again.
        mNowReadingDataFromCloud.set(false);
    }

    /**
     * Builds or updates the local snapshot from the last levels string and the values cached from
     * C++. It exits with nothing taken when neither a local snapshot nor reported levels exist,
     * and drops the local snapshot when the result is invalid.
     */
    void takeASnapShotOfThisLocaleGame()
    {
        if (isLoggingEnabled())
        {
            Logger.logmsg("nortarix_game_snapshot", "Trying to take a snap shot of this locale game");
        }

        // Parsing happens here, not when the string arrives, so a malformed string throws out of
        // this method.
        JSONArray localeLevelsData = getLocaleLevelsDataLastReported();
        if ( getGameSnapShotLocale() == null && localeLevelsData == null )
        {
            if (isLoggingEnabled())
            {
                Logger.logmsg("nortarix_game_snapshot", "No locale levels data was reported. Setting locale snapshot to null\n%s", LOG_END);
            }
            mNowTakingSnapShotOfLocaleGame.set(false);
            return;
        }

        // A snapshot is created from scratch only when levels were reported but nothing was stored
        // yet.
        if (getGameSnapShotLocale() == null)
        {
            setGameSnapShotLocal(new GameSnapShot());
        }
        // The reported levels replace the stored ones with the same numbers. An empty parsed
        // array leaves the existing levels unchanged instead of clearing them.
        if (isLegitJSONArray(localeLevelsData))
        {
            getGameSnapShotLocale().mergeLevelsData(localeLevelsData);
        }

        GameSnapShot localeSnapShot = getGameSnapShotLocale();
        boolean snapShotOk = true;

        // Every field below overwrites the stored value, so the values last cached from C++
        // replace those that came from the cloud; coins come straight from NativeCodeBridge, and
        // both jolt amounts are always 0.
        localeSnapShot.setSupportId(getSupportId());
        localeSnapShot.setCoinsAmount(NativeCodeBridge.getCoinsBalance());
        localeSnapShot.setSegment(getSegmentFromString(getSegment()));
        localeSnapShot.setBombAmount(getBombAmount());
        localeSnapShot.setFireBallAmount(getFireBallAmount());
        localeSnapShot.setBombJoltAmount(getBombJoltAmount());
        localeSnapShot.setColorJoltAmount(getColorJoltAmount());
        localeSnapShot.setPremium(getIsPremium());
        localeSnapShot.setDailyBonusTimeFromLastCollection(getDailyBonusTimeFromLastCollection());
        localeSnapShot.setDailyBonusContinuityOfDays(getDailyBonusContinuityOfDays());
        localeSnapShot.setDailyRewardForMultiple(getDailyRewardForMultiple());
        localeSnapShot.setCanWatchDailyVideo(getCanWatchVideo());

        // An invalid result is not kept: the local snapshot becomes null and the flag is released
        // so a later request can try again.
        if ( !localeSnapShot.isValid() )
        {
            snapShotOk = false;
            if ( isLoggingEnabled() )
            {
                Logger.logmsg("nortarix_game_snapshot", "Object of local snap shot created is invalid [%s]", localeSnapShot.toString());
            }
            setGameSnapShotLocal(null);
            mNowTakingSnapShotOfLocaleGame.set(false);
        }

        if (snapShotOk)
        {
            if (isLoggingEnabled())
            {
                Logger.logmsg("nortarix_game_snapshot", "Took a snap shot of this locale game and it looks like that [%s]\n%s", localeSnapShot.toString(), LOG_END);
            }
        }
    }

    // The side holding more levels is treated as the updated one
    private EDataSource whichDataSourceUpdated()
    {
        // Nulls and validity are checked first, and level counts are compared only when both
        // snapshots exist; for example 12 cloud levels against 10 local levels gives CLOUD, and 10
        // against 10 gives EQUAL.
        GameSnapShot cloudSnapShot = getGameSnapShotFromCloud();
        GameSnapShot localeSnapShot = getGameSnapShotLocale();

        // Nothing on either side, so there is nothing to sync.
        if (cloudSnapShot == null && localeSnapShot == null)
        {
            return EDataSource.EQUAL;
        }
        if (cloudSnapShot == null && localeSnapShot.isValid())
        {
            return EDataSource.LOCALE;
        }
        if (cloudSnapShot != null && cloudSnapShot.isValid() && localeSnapShot == null)
        {
            return EDataSource.CLOUD;
        }
        // A missing cloud copy and an invalid local copy leave nothing worth syncing.
        if (cloudSnapShot == null && !localeSnapShot.isValid())
        {
            return EDataSource.EQUAL;
        }

        TreeSet<LevelMetaData> cloudLevels = cloudSnapShot.getLevelsData();
        TreeSet<LevelMetaData> localeLevels = localeSnapShot.getLevelsData();

        // When both snapshots exist their validity is not checked again; only the sizes of the
        // level sets decide.
        if (cloudLevels != null && localeLevels != null)
        {
            if (cloudLevels.size() > localeLevels.size())
            {
                return EDataSource.CLOUD;
            }
            if (cloudLevels.size() < localeLevels.size())
            {
                return EDataSource.LOCALE;
            }
            return EDataSource.EQUAL;
        }
        // A side with a level set wins over one whose set is null.
        if (cloudLevels != null)
        {
            return EDataSource.CLOUD;
        }
        if (localeLevels != null)
        {
            return EDataSource.LOCALE;
        }
        return EDataSource.EQUAL;
    }

    /**
     * Acts on the comparison from whichDataSourceUpdated: EQUAL does nothing, LOCALE uploads, and
     * CLOUD replaces the local snapshot with the cloud copy.
     */
    @Override
    public void onTakingLocaleSnapShotCompleted()
    {
        if (isLoggingEnabled())
        {
            Logger.logmsg("nortarix_game_snapshot", "Performing some actions after I took this locale game snap shot");
        }

        switch ( whichDataSourceUpdated() )
        {
            case EQUAL:
                if ( isLoggingEnabled() )
                {
                    Logger.logmsg("nortarix_game_snapshot", "Can't see any difference between cloud and locale game");
                }
                break;
            case LOCALE:
                if ( isLoggingEnabled() )
                {
                    Logger.logmsg("nortarix_game_snapshot", "Locale game has more levels then cloud. Updating cloud");
                }
                // The upload is skipped while a read or write runs, because a read may still
                // change the cloud snapshot this decision rests on.
                if (!mNowReadingDataFromCloud.get() && !mNowWritingDataToCloud.get())
                {
                    writeLocaleSnapShotToCloud();
                }
                else if ( isLoggingEnabled() )
                {
                    Logger.logmsg("nortarix_game_snapshot", "Tried to write to cloud but there's a writing task running. trying again in a few seconds");

                }
                break;

            case CLOUD:
                if ( isLoggingEnabled() )
                {
                    Logger.logmsg("nortarix_game_snapshot", "Cloud has more levels then locale. Updating locale levels");
                }
                // No upload follows here; the local snapshot simply becomes a copy of the cloud
                // one.
                updateLocaleLevels();

                break;
        }

    }

    @NonNull
    private static String getClassName()
    {
        return GoogleSavedGamesManager.class.getSimpleName();
    }

    boolean isLoggingEnabled()
    {
        return Logger.isLoggingEnabled();
    }

    //Writes the locale snap shot to the cloud, unless it equals the last one written.
    void writeLocaleSnapShotToCloud()
    {
        // Requires a non-null local snapshot, since it is serialized before any check. The lock
        // keeps two writes from racing on the last-written copy and the writing flag.
        synchronized (READ_WRITE)
        {
            if (isLoggingEnabled())
            {
                Logger.logmsg("nortarix_game_snapshot", "Got a call to write game snap shot to the cloud");
            }

            // The bytes are taken now, so later changes to the local snapshot are not part of this
            // upload.
            final byte[] snapShotData = getGameSnapShotLocale().toByteArray();

            if (mLastSnapShotWrittenToCloud != null && mLastSnapShotWrittenToCloud.equals(getGameSnapShotLocale()))
            {
                Logger.logmsg("nortarix_game_snapshot", "Last data written didn't change. Aborting");

                return;
            }
            // The copy is recorded before the upload is attempted and cleared when the upload
            // fails, so the same data is written again on the next attempt.
            mLastSnapShotWrittenToCloud = new GameSnapShot(getGameSnapShotLocale());

            // Set before the asynchronous open so that polling and onTakingLocaleSnapShotCompleted
            // see a write in progress at once.
            mNowWritingDataToCloud.set(true);

            // An empty or null serialization ends the write here and only clears the flag.
            if (isValidByteArrayObject(snapShotData))
            {
                SnapshotsClient snapshotsClient = getSnapshotsClient();
                if (snapshotsClient != null)
                {
                    // The most recently modified policy lets the library settle conflicting
                    // versions, so getData normally holds the snapshot to write.
                    Task<SnapshotsClient.DataOrConflict<Snapshot>> task = snapshotsClient.open(SAVE_NAME, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED);

                    if (isLoggingEnabled())
                    {
                        Logger.logmsg("nortarix_game_snapshot", "Starting to open Google save game client");
                    }

                    task.addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                        {
                            if (isLoggingEnabled())
                            {
                                Logger.logmsg("nortarix_game_snapshot", "Completed opening Google save game client");
                            }

                            //Opened a snap shot from cloud
                            if (task.isSuccessful())
                            {
                                if (isLoggingEnabled())
                                {
                                    Logger.logmsg("nortarix_game_snapshot", "Opened Google save game successfully");
                                }

                                SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();

                                if (result != null)
                                {
                                    final Snapshot snapshot = result.getData();
                                    Activity activity = getActivity();
                                    // The cover image is the launcher icon, decoded only when an
                                    // activity is available; without one the metadata carries only
                                    // the description.
                                    Bitmap coverImage = null;

                                    if (activity != null)
                                    {
                                         coverImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                                    }
                                    String desc = getSnapShotDescription();

                                    if (snapshot != null)
                                    {
                                        if (GoogleSavedGamesManager.this.isLoggingEnabled())
                                        {
                                            Logger.logmsg("nortarix_game_snapshot", "Snap shot from result looks ok. Calling to upload to cloud");
                                        }

                                        // From here writeSnapshot owns the writing flag and clears
                                        // it once the commit ends.
                                        writeSnapshot(snapshot, snapShotData, coverImage, desc);
                                    }
                                    else
                                    {
                                        mNowWritingDataToCloud.set(false);
                                        if (GoogleSavedGamesManager.this.isLoggingEnabled())
                                        {
                                            Logger.logmsg("nortarix_game_snapshot", "Snap shot from result is not valid");
                                        }
                                    }
                                }
                                else
                                {
                                    mNowWritingDataToCloud.set(false);
                                    if (GoogleSavedGamesManager.this.isLoggingEnabled())
                                    {
                                        Logger.logmsg("nortarix_game_snapshot", "Result of opening is null");
                                    }
                                }
                            }
                            else
                            {
                                // A failed open clears the last-written copy so the same data is
                                // not skipped on the next attempt.
                                mLastSnapShotWrittenToCloud = null;
                                mNowWritingDataToCloud.set(false);
                                if (isLoggingEnabled())
                                {
                                    Logger.logmsg("nortarix_game_snapshot", "Could not open Google save game successfully. Reason is [%s]", task.getException());
                                }
                            }
                        }
                    });
                }
                else
                {
                    // Without an activity there is no client, so the write ends at once and can be
                    // retried with the same data.
                    mLastSnapShotWrittenToCloud = null;
                    mNowWritingDataToCloud.set(false);
                }
            }
            else
            {
                mNowWritingDataToCloud.set(false);
            }
        }
    }

    /**
     * Fixed text written as the snapshot description with every upload.
     */
    private String getSnapShotDescription()
    {
        return "Testing the implementation";
    }

    /**
     * Writes the payload into the opened snapshot, builds metadata with the description and, when
     * present, the cover image, then commits and closes. It returns the commit task, or null when
     * no client is available.
     */
    private Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot, byte[] data, @Nullable Bitmap coverImage, String desc)
    {
        // Set the data payload for the snapshot
        snapshot.getSnapshotContents().writeBytes(data);

        // Create the change operation
        SnapshotMetadataChange metadataChange = null;

        if (coverImage != null)
        {
            metadataChange = new SnapshotMetadataChange.Builder()
                    .setCoverImage(coverImage)
                    .setDescription(desc)
                    .build();
        }
        else
        {
            metadataChange = new SnapshotMetadataChange.Builder()
                    .setDescription(desc)
                    .build();
        }
        // Commit the operation
        SnapshotsClient snapshotsClient = getSnapshotsClient();
        // Without an activity there is no client to commit with, so the write ends unwritten.
        if (snapshotsClient == null)
        {
            mLastSnapShotWrittenToCloud = null;
            mNowWritingDataToCloud.set(false);
            return null;
        }
        if (isLoggingEnabled())
        {
            Logger.logmsg("nortarix_game_snapshot", "Writing snap shot to google cloud %s", getGameSnapShotLocale().toHumanReadableString());
        }
        // The log above shows the current local snapshot, which may differ from the bytes passed
        // in if it changed after serialization.
        Task<SnapshotMetadata> result =  snapshotsClient.commitAndClose(snapshot, metadataChange);

        result.addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>()
        {
            @Override
            public void onComplete(@NonNull Task<SnapshotMetadata> task)
            {
                // The cloud copy becomes the local snapshot only once the commit has succeeded.
                // Runs on success and on failure alike, so the writing flag is always released
                // once the commit ends.
                if (task.isSuccessful())
                {
                    updateSnapShotFromCloud();
                }
                else
                {
                    mLastSnapShotWrittenToCloud = null;
                }
                mNowWritingDataToCloud.set(false);
            }
        });

        return result;
    }

    /**
     * Takes a copy of the local snapshot as it is when the commit completes, and uses it as the
     * cloud copy.
     */
    private void updateSnapShotFromCloud()
    {
        setGameSnapShotFromCloud(new GameSnapShot(getGameSnapShotLocale()));
    }


    /**
     * Called from C++ with a JSON string holding the game data that Java keeps for the snap shot.
     */
    public static void sendAllInformationToJava(String gameSnapShotAsString)
    {
        // Parses the JSON from C++ into the static fields, applies a coin difference to the local
        // snapshot, then starts a local snapshot if none is running. A missing fireball or bomb
        // key throws JSONException, which skips everything after it, including the snapshot.
        if ( getInstance() == null)
        {
            return;
        }
        if ( TextUtils.isEmpty(gameSnapShotAsString) )
        {
            if ( getInstance().isLoggingEnabled() )
            {
                Logger.logmsg("nortarix_game_snapshot", "%s%s got a string from C++ representing all data but its empty", LOG_END, getClassName());
            }
            return;
        }

        if ( getInstance().isLoggingEnabled() )
        {
            Logger.logmsg("nortarix_game_snapshot", "%s\n%s got a string from C++ representing all data - [%s]", LOG_END, getClassName(), gameSnapShotAsString);
        }

        try
        {
            JSONObject jsonObject = new JSONObject(gameSnapShotAsString);

            setPremium(jsonObject.optBoolean(GameSnapShot.JSON_KEY_IS_PREMIUM, false));
            setSegment(jsonObject.optString(GameSnapShot.JSON_KEY_SEGMENT, Segment.NO_STATE.name()));

            // The support id is replaced only by a non-empty value, so an empty or missing key
            // keeps the earlier id.
            if ( !TextUtils.isEmpty(jsonObject.optString(GameSnapShot.JSON_KEY_SUPPORT_ID, "")) )
            {
                setSupportId(jsonObject.getString(GameSnapShot.JSON_KEY_SUPPORT_ID));
            }
            setFireBallAmount(jsonObject.getInt(GameSnapShot.JSON_KEY_FIREBALL_AMOUNT));
            setBombAmount(jsonObject.getInt(GameSnapShot.JSON_KEY_BOMB_AMOUNT));


            // Likewise, the levels string is replaced only when the key holds text, so the last
            // reported levels remain in place.
            if ( !TextUtils.isEmpty(jsonObject.optString(GameSnapShot.JSON_KEY_LEVELS_DATA, "")) )
            {
                notifyLevelsDataAsString(jsonObject.optString(GameSnapShot.JSON_KEY_LEVELS_DATA, ""));
            }

            // The coins key holds a difference, not a total; for example a local balance of 100
            // and a value of -30 gives 70, and 0 changes nothing.
            int coinsDifference = jsonObject.optInt(GameSnapShot.JSON_KEY_COINS_AMOUNT, 0);

            if (coinsDifference != 0)
            {
                updateCoinsOnCloud(jsonObject.optInt(GameSnapShot.JSON_KEY_COINS_AMOUNT, 0));
            }
            else if (getInstance().isLoggingEnabled())
            {
                Logger.logmsg("nortarix_game_snapshot", "JAVA got from C++ Coins amountneeds no update");

            }

            // When a snapshot is already running, this request is only logged and not queued.
            if ( getInstance().mNowTakingSnapShotOfLocaleGame.compareAndSet(false, true) )
            {
                getLocaleSnapShotWriter().execute(true);
            }
            else
            {
                Logger.logmsg("nortarix_game_snapshot", "Tried ti take a snap shot of the game but there's alreadyu a process running. " + "Trying again in a few seconds");
            }
        }
        catch (JSONException e)
        {
            //Malformed data is ignored
        }
    }

    /**
     * A new writer is made for every call, bound to whichever manager sInstance holds at that
     * moment.
     */
    private static LocaleSnapShotWriter getLocaleSnapShotWriter()
    {
        return new LocaleSnapShotWriter(getInstance());
    }

    /**
     * Changes only the local snapshot's coin count; the cloud sees it after a later write. With no
     * local snapshot the difference is lost, and the int sum wraps on overflow.
     */
    private static void updateCoinsOnCloud(int difference)
    {
        if ( Logger.isLoggingEnabled() )
        {
            Logger.logmsg("nortarix_game_snapshot", "JAVA got a call to update coins with difference of [%d]", difference);
        }

        GameSnapShot localeSnapShot = getInstance().getGameSnapShotLocale();

        if (localeSnapShot != null)
        {
            int oldCoinsAmount = localeSnapShot.getCoinsAmount();
            int newCoinsAmount = oldCoinsAmount + difference;

            if ( Logger.isLoggingEnabled() )
            {
                Logger.logmsg("nortarix_game_snapshot", "Updating total amount of coins to [%d]", newCoinsAmount);
            }

            localeSnapShot.setCoinsAmount(newCoinsAmount);
        }
        else if ( Logger.isLoggingEnabled() )
        {
            Logger.logmsg("nortarix_game_snapshot", "Unfortunately the local game snap shot object is null. Can't update");
        }
    }

    /**
     * The raw string is kept as it is and parsed only in getLocaleLevelsDataLastReported.
     */
    public static void notifyLevelsDataAsString(String levelsDataAsString)
    {
        if ( Logger.isLoggingEnabled() )
        {
            Logger.logmsg("nortarix_game_snapshot", "JAVA got from C++ levels string [%s]", levelsDataAsString);
        }

        sLevelsDataAsString = levelsDataAsString;
    }

    /**
     * Returns null when no levels string was reported, otherwise one JSON object per level entry.
     */
    private JSONArray getLocaleLevelsDataLastReported()
    {
        if ( !TextUtils.isEmpty(sLevelsDataAsString) )
        {
            //Each level entry starts with 'l' and holds the level number, attempts and top score.
            //Iterate on the string, create level objects, fill json array with them and return it.

            JSONArray resultArray = new JSONArray();

            // Each entry begins with 'l', so splitting on it gives one piece per level; a leading
            // 'l' yields an empty first piece, which is skipped below.
            String regexLevels = String.format("[%s]", "l");
            // Each character listed here separates the fields of an entry. For example,
            // "l3s2s900l4s1s50" gives level 3 with 2 attempts and a top score of 900, then level 4
            // with 1 attempt and a top score of 50.
            String regexLevelValues = String.format("[%s%s]", "s", LevelMetaData.JSON_KEY_TOP_SCORE);

            final String[] localeStringDataAsCollection = sLevelsDataAsString.split(regexLevels);

            for ( int i = 0; i < localeStringDataAsCollection.length; ++i )
            {
                String currLevel = localeStringDataAsCollection[i];

                if (!TextUtils.isEmpty(currLevel))
                {
                    final String[] currValues = currLevel.split(regexLevelValues);

                    // The field order is level, attempts, top score; an entry with fewer than
                    // three fields or with a non-number throws out of this method.
                    int levelNumber = Integer.parseInt(currValues[0]);
                    int topScore = Integer.parseInt(currValues[2]);
                    // Attempts must fit a byte, from -128 to 127; a larger count makes parseByte
                    // throw.
                    byte attempts = Byte.parseByte(currValues[1]);

                    LevelMetaData levelMetaData = new LevelMetaData(levelNumber, topScore, attempts);

                    resultArray.put(levelMetaData.toJson());
                }
            }

            return resultArray;
        }

        else
        {
            return null;
        }
    }

    /**
     * Like getLocaleSnapShotWriter, this makes a new object each call, bound to the current
     * manager, and the read task passes it the completed load task.
     */
    private static CloudSnapShotWriter getDataFromCloudParser()
    {
        return new CloudSnapShotWriter(getInstance());
    }


    GameSnapShot getGameSnapShotLocale()
    {
        return mGameSnapShotLocal;
    }

    /**
     * A null or zero-length array counts as invalid, so nothing is uploaded or parsed from it.
     */
    static boolean isValidByteArrayObject(byte[] arrayObject)
    {
        return arrayObject != null && arrayObject.length > 0;
    }

    private void setGameSnapShotLocal(GameSnapShot gameSnapShot)
    {
        this.mGameSnapShotLocal = gameSnapShot;
    }

    //Reading part
    @Nullable
    static Task<byte[]> loadSnapShot()
    {
        Task<byte[]> result = null;
        SnapshotsClient snapshotsClient = getSnapshotsClient();

        if (snapshotsClient != null)
        {
            // Opens or creates SAVE_NAME.
            result = snapshotsClient.open(SAVE_NAME, true,
                    SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnFailureListener(new OnFailureListener()
            {
                @Override
                public void onFailure(@NonNull Exception e)
                {
                }
            }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>()
            {
                @Override
                public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws IOException
                {
                    // getResult rethrows a failed open, which fails this continuation and so the
                    // returned task.
                    Snapshot snapshot = task.getResult().getData();
                    byte[] snapShotData = null;

                    if (snapshot != null)
                    {
                        try
                        {
                            // An IOException fails this continuation, as a failed open does, so
                            // it is not taken for a cloud without data.
                            snapShotData = snapshot.getSnapshotContents().readFully();
                        }
                        catch (IOException e)
                        {
                            throw e;
                        }
                    }

                    return snapShotData;
                }
            }).addOnCompleteListener(new OnCompleteListener<byte[]>()
            {
                @Override
                public void onComplete(@NonNull Task<byte[]> task)
                {
                }
            });
        }


        return result;
    }

    /**
     * Gives the exception text for the log, or "Unknown" when the task is null or has no
     * exception.
     */
    private static String getResultMessageFromTask(Task<byte[]> task)
    {
        return (task != null && task.getException() != null) ? task.getException().toString() : "Unknown";
    }

    /**
     * An empty array counts as not legit, which is why merging an empty parse leaves the stored
     * levels alone.
     */
    static boolean isLegitJSONArray(JSONArray arrayObject)
    {
        return arrayObject != null && arrayObject.length() != 0;
    }

    @Nullable
    private static Activity getActivity()
    {
        // Falls back to the game's global activity, but only if it is neither destroyed nor
        // finishing; otherwise it returns null and cloud calls are skipped.
        if (mActivity.get() == null)
        {
            Activity currentActivity = BubbleShooterOriginal._activity;
            if (currentActivity != null && !currentActivity.isDestroyed() && !currentActivity.isFinishing())
            {
                mActivity = new WeakReference<Activity>(currentActivity);
            }
            else
            {
                return null;
            }
        }

        return mActivity.get();
    }

    @Nullable
    private static SnapshotsClient getSnapshotsClient()
    {
        // A client is fetched from PlayGames on every call; a null return means no usable
        // activity.
        if (getActivity() != null)
        {
            return PlayGames.getSnapshotsClient(getActivity());
        }

        return null;
    }

    /**
     * Requires a task that has succeeded, since getResult throws otherwise. Only a non-empty,
     * valid snapshot replaces the cloud copy; anything else leaves the previous one in place.
     */
    void onGotDataFromCloudFinished(Task<byte[]> task)
    {
        if ( isLoggingEnabled() )
        {
            Logger.logmsg("nortarix_game_snapshot", "Task completed successfully");
        }
        byte[] snapShotData = task.getResult();

        if (isValidByteArrayObject(snapShotData))
        {
            GameSnapShot snapShotFromCloud = new GameSnapShot(snapShotData);

            if (snapShotFromCloud.isValid())
            {
                setGameSnapShotFromCloud(snapShotFromCloud);
                if (isLoggingEnabled()) {
                    Logger.logmsg("nortarix_game_snapshot", "Got a snap shot from the cloud:%s", getGameSnapShotFromCloud().toHumanReadableString());
                    Logger.logmsg("nortarix_game_snapshot", "Task completed successfully and set Game Snap Shot From Cloud");
                }
            }
            else if ( isLoggingEnabled() )
            {
                Logger.logmsg("nortarix_game_snapshot", "Snap shot from the cloud is invalid");
            }
        }
        else if ( isLoggingEnabled() )
        {
            Logger.logmsg("nortarix_game_snapshot", "No data received from Google cloud");
        }
    }

    private static GameSnapShot getGameSnapShotFromCloud()
    {
        return mGameSnapShotFromCloud;
    }

    /**
     * An instance method that writes the static field, so every manager shares one cloud copy.
     */
    private void setGameSnapShotFromCloud(GameSnapShot gameSnapShot)
    {
        GoogleSavedGamesManager.mGameSnapShotFromCloud = gameSnapShot;
    }


    private static String getSupportId()
    {
        return sSupportId;
    }
    private static int getFireBallAmount()
    {
        return sFireBallAmount;
    }
    public static void setFireBallAmount(int fireBallAmount)
    {
        GoogleSavedGamesManager.sFireBallAmount = fireBallAmount;

        if ( Logger.isLoggingEnabled() )
        {
            Logger.logmsg("nortarix_game_snapshot", "Java got from C++ fireball amount [%d]",fireBallAmount);
        }
    }

    private static void setSupportId(String supportId)
    {
        GoogleSavedGamesManager.sSupportId = supportId;
        if (Logger.isLoggingEnabled())
        {
            Logger.logmsg("nortarix_game_snapshot", "Java got from C++ support id [%s]", supportId);
        }
    }

    /**
     * Like the next two setters, this ignores values sent before a manager exists.
     */
    public static void notifyJavaDailyBonusTimeOfLastCollectionInSeconds(int timeOfLastCollectionSeconds)
    {
        if (getInstance() == null)
        {
            return;
        }
        sDailyBonusTimeFromLastCollection = timeOfLastCollectionSeconds;
    }
    public static void notifyJavaDailyBonusDailyRewardForMultiple(int dailyRewardForMultiple)
    {
        if (getInstance() == null)
        {
            return;
        }

        sDailyRewardForMultiple = dailyRewardForMultiple;
    }
    public static void notifyJavaDailyBonusContinuityOfDays(int continuityOfDays)
    {
        if (getInstance() == null)
        {
            return;
        }

        sDailyBonusContinuityOfDays = continuityOfDays;
    }

    /**
     * Unlike the other daily bonus setters, this one stores the value even without a manager.
     */
    public static void notifyJavaDailyBonusCanWatchVideo(boolean canWatchVideo)
    {
        sCanWatchVideo = canWatchVideo;
    }

    public static int getDailyBonusContinuityOfDays() {
        return sDailyBonusContinuityOfDays;
    }

    /*
    * Returns the cloud snap shot to C++ as a string, or INVALID_STRING if there is none.
    * */
     public static String getCloudSnapShotAsAString()
    {
        // C++ receives the GameSnapShot toString text; INVALID_STRING stands for no manager, no
        // cloud copy, or empty text.
        if (getInstance() == null)
        {
            return INVALID_STRING;
        }

        if (getGameSnapShotFromCloud() != null)
        {
            String cloudSnapShotAsString = getGameSnapShotFromCloud().toString();

            if (!TextUtils.isEmpty(cloudSnapShotAsString))
            {
                if (getInstance().isLoggingEnabled())
                {
                    Logger.logmsg("nortarix_game_snapshot", "JAVA got a request to send C++ Cloud snap shot. It looks like this [%s]", cloudSnapShotAsString);
                }
                return cloudSnapShotAsString;
            }
        }

        return INVALID_STRING;
    }

    /**
     * Maps the exact enum names to Segment values, and any other text to null. The input must not
     * be null, because switching on a null String throws.
     */
    private Segment getSegmentFromString(String segment)
    {
        switch (segment)
        {
            case "HYB":
                return Segment.HYB;
            case "CPI":
                return Segment.CPI;
            case "ROI":
                return Segment.ROI;
            case "NO_STATE":
                return Segment.NO_STATE;
            case "ORG_LT":
                return Segment.ORG_LT;
            case "ORG_HT":
                return Segment.ORG_HT;
            default:
                return null;
        }
    }

    private static String getSegment()
    {
        return sSegment;
    }

    public static void setSegment(String segment)
    {
        sSegment = segment;
        if ( Logger.isLoggingEnabled() )
        {
            Logger.logmsg("nortarix_game_snapshot", "Java got from C++ segment [%s]", sSegment);

        }
    }

    /**
     * Premium state is read from AdsModule at snapshot time, not from the sIsPremium value C++
     * reported.
     */
    private boolean getIsPremium()
    {
        return AdsModule.isPremium();
    }

    private static void setPremium(boolean premium)
    {
        sIsPremium = premium;

        if ( Logger.isLoggingEnabled() )
        {
            Logger.logmsg("nortarix_game_snapshot", "Java got from C++ is premium [%b]",sIsPremium);

        }
    }

    /**
     * Clears the read flag set by the matching initiated call, letting polling and cloud writes go
     * ahead.
     */
    public static void onLoadUserLevelsFromServerFinishedFromCpp()
    {
        if ( getInstance() == null )
        {
            return;
        }
        mNowReadingDataFromCloud.set(false);

    }

    /**
     * C++ marks a server load as running, so cloud reads and writes wait until the finished call
     * arrives.
     */
    public static void onLoadUserLevelsFromServerInitiatedFromCpp()
    {
        if ( getInstance() == null )
        {
            return;
        }
        mNowReadingDataFromCloud.set(true);
    }

    /**
     * Starts reading the cloud snapshot once setup is done. A single 10 second deadline is armed
     * on the first call; after it fires, results are discarded and fetching counts as finished.
     * Reading itself polls every 500 ms.
     */
    public static void readSnapShotFromCloud()
    {
        if (mCancelTimer == null)
        {
            mCancelTimer = new Timer();
            mCancelTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    // Marking the fetch as finished lets callers waiting on
                    // hasGoogleSavedGamesFinishedFetchingCloudData continue without cloud data.
                    mHasFinishedFetchingCloudData.set(true);
                    mReadTaskCancelled.set(true);
                }
            }, NortarixTimeUtils.secondsToMilliseconds(10));
        }


        synchronized (READ_WRITE)
        {

            TimerTask taskRead = new TimerTask()
            {
                @Override
                public void run()
                {
                    if (mHasInitiatedAll)
                    {
                        // While a read or write runs, the polling goes on and tries again.
                        if (mNowReadingDataFromCloud.get() || mNowWritingDataToCloud.get())
                        {
                            Logger.logmsg("nortarix_game_snapshot", "Tried to read from cloud but there's already a process running");
                            return;
                        }
                        // Cancelling here stops every task scheduled on mReadingTimer. A cancelled
                        // Timer cannot be scheduled again, so the field is cleared and a later
                        // call to readSnapShotFromCloud makes a new one.
                        mReadingTimer.cancel();
                        mReadingTimer = null;
                        // Claimed before the load begins; every ending below, whether success,
                        // failure, discarded or exception, passes the flag on or clears it.
                        mNowReadingDataFromCloud.set(true);
                        if (Logger.isLoggingEnabled())
                        {
                            Logger.logmsg("nortarix_game_snapshot", "Starting task of requesting information from Google cloud...");
                        }

                        if (!CLEAR_CLOUD_DATA)
                        {
                            try
                            {
                                // loadSnapShot returns null without an activity, and the
                                // NullPointerException catch below turns that into a cleared read
                                // flag.
                                loadSnapShot().addOnCompleteListener(new OnCompleteListener<byte[]>()
                                {
                                    @Override
                                    public void onComplete(@NonNull Task<byte[]> task)
                                    {
                                        if (task.isSuccessful())
                                        {
                                            if (!mReadTaskCancelled.get())
                                            {
                                                // A successful read is handed to the parser task,
                                                // which is expected to finish the read; the flag is
                                                // not cleared here.
                                                getDataFromCloudParser().execute(task);
                                            }
                                            else
                                            {
                                                // Arrived after the deadline: the data is dropped
                                                // and the read flag is released.
                                                mNowReadingDataFromCloud.set(false);
                                            }

                                        }
                                        else
                                        {
                                            if (Logger.isLoggingEnabled())
                                            {
                                                Logger.logmsg("nortarix_game_snapshot", "Could not retrieve data from Google cloud. Reason is [%s]", getResultMessageFromTask(task));
                                            }
                                            mNowReadingDataFromCloud.set(false);
                                        }
                                    }
                                });
                            }
                            catch (NullPointerException e)
                            {
                                mNowReadingDataFromCloud.set(false);
                            }

                        }
                    }
                }
            };

            // Repeated calls add more polling tasks to the same timer; the first one that starts a
            // read cancels the timer and with it all the others.
            if (mReadingTimer == null)
            {
                mReadingTimer = new Timer();
            }
            // Polls every 500 ms, starting at once, until mHasInitiatedAll is true and no read or
            // write runs. That run cancels the whole timer, so only one read is ever started from
            // this polling.
            mReadingTimer.scheduleAtFixedRate(taskRead, 0, 500);
        }
    }

    private static int getBombAmount() {
        return sBombsAmount;
    }

    /**
     * Always 0, so every snapshot stores no bomb jolts; getColorJoltAmount below does the same for
     * color jolts.
     */
    private int getBombJoltAmount() {
        return 0;
    }
    private int getColorJoltAmount()
    {
        return 0;
    }

    public static boolean getCanWatchVideo()
    {
        return sCanWatchVideo;
    }

    /**
     * Comes from native code through getCostumerSupportIdFromCpp, so the native library must
     * already be loaded.
     */
    public static String getUniqueUserId()
    {
        return getCostumerSupportIdFromCpp();
    }

    public static native String getCostumerSupportIdFromCpp();

    /**
     * Reads the remote config switch that says whether saved games are active.
     */
    public static boolean isActiveInFireBase()
    {
        return RemoteConfigManger.getInstance().isGoogleSavedGamesActive();
    }
    public static boolean hasGoogleSavedGamesFinishedFetchingCloudData() {
        if ( getInstance() == null ) //Without a manager there is nothing to wait for
        {
            return true;
        }

        // Once true it stays true, because nothing in this class resets the flag.
        return mHasFinishedFetchingCloudData.get();
    }

    /**
     * The remote config decision is keyed by the user id from native code.
     */
    public static boolean isFaceBookActive()
    {
        return RemoteConfigManger.getInstance().isFaceBookActive(getUniqueUserId());
    }

    /**
     * Copies the daily bonus values of a cloud-derived snapshot into the static fields that C++
     * reads back and that later local snapshots store.
     */
    private static void updateLocalStaticDailyBonusMembers(GameSnapShot gameSnapShot)
    {
        notifyJavaDailyBonusTimeOfLastCollectionInSeconds(gameSnapShot.getDailyBonusTimeOfLastCollection());
        notifyJavaDailyBonusCanWatchVideo(gameSnapShot.getCanWatchDailyVideo());
        notifyJavaDailyBonusContinuityOfDays(gameSnapShot.getDailyBonusContinuityOfDays());
        notifyJavaDailyBonusDailyRewardForMultiple(gameSnapShot.getDailyRewardForMultiple());
    }
}
