/*
 * Builds a snapshot of the on-device game data on a background thread, then acts on it on the main
 * thread. The manager is held weakly, and getGoogleSaveGames falls back to the
 * GoogleSavedGamesManager singleton when that reference has been cleared. The single Boolean
 * passed to execute picks the outcome. True uploads the snapshot unless a cloud read or write is
 * already running. False fires the completion callback and marks cloud fetching as finished.
 * Neither branch runs when no snapshot was built.
 */
package bubble.escape.api.google.savedgames;

import android.os.AsyncTask;

import com.nortarix.global_module.Logger;

import java.lang.ref.WeakReference;

/**
 * This AsyncTask construct a clone SnapShot object of the locale data stored on the device.
 * Once this built a snap shot object is completed it either writes the locale data to the cloud
 * or reports that taking the locale snap shot has completed.
 *
 */
class LocaleSnapShotWriter extends AsyncTask<Boolean, Void, Boolean>
{
    /**
     * Weak so that a pending task does not keep the manager alive.
     */
    private WeakReference<GoogleSavedGamesManager> mGoogleSavedGamesManager;

    public LocaleSnapShotWriter(GoogleSavedGamesManager aGoogleSavedGamesManager) {
        mGoogleSavedGamesManager = new WeakReference<>(aGoogleSavedGamesManager);
    }

    public GoogleSavedGamesManager getGoogleSaveGames(){
        // Resolved anew on every call, so each use in this class re-checks the reference before
        // falling back to the singleton.
        return mGoogleSavedGamesManager.get() != null? mGoogleSavedGamesManager.get(): new WeakReference<>(GoogleSavedGamesManager.getInstance()).get();
    }

    @Override
    protected Boolean doInBackground(Boolean... canWriteToCloud)
    {

        if(getGoogleSaveGames().isLoggingEnabled())
            Logger.logmsg("nortarix_game_snapshot","Starting background thread to take locale snap shot");

        getGoogleSaveGames().takeASnapShotOfThisLocaleGame();

        // Only the first argument is read, so execute needs at least one non-null Boolean; a null
        // one would fail when unboxed in onPostExecute.
        return canWriteToCloud[0];
    }

    @Override
    protected void onPostExecute(Boolean canWriteToCloud)
    {
        // Cleared first, so a new snapshot can start even when this run produced none or the
        // upload is skipped.
        getGoogleSaveGames().mNowTakingSnapShotOfLocaleGame.set(false);

        if(getGoogleSaveGames().isLoggingEnabled())
            Logger.logmsg("nortarix_game_snapshot","Background thread to take locale snap shot finished");

        super.onPostExecute(canWriteToCloud);

        //nothing more to do if the snap shot was not built
        if (getGoogleSaveGames().getGameSnapShotLocale() == null) {
            if(getGoogleSaveGames().isLoggingEnabled())
                Logger.logmsg("nortarix_game_snapshot", "No local snap shot was constructed");
            return;
        }

        if(canWriteToCloud)
        {
            if(getGoogleSaveGames().isLoggingEnabled())
                Logger.logmsg("nortarix_game_snapshot","Background thread to take locale snap shot finished write to cloud true");

            // These are static flags shared with the manager; while either is set, this branch
            // only logs and writes nothing.
            if((GoogleSavedGamesManager.mNowWritingDataToCloud.get()) || (GoogleSavedGamesManager.mNowReadingDataFromCloud.get())) {
                if (getGoogleSaveGames().isLoggingEnabled())
                    Logger.logmsg("nortarix_game_snapshot", "Already has a process to write to cloud. Trying again in a few seconds");
            }
            else {

                if(getGoogleSaveGames().isLoggingEnabled())
                    Logger.logmsg("nortarix_game_snapshot","Writing to cloud now");

                getGoogleSaveGames().writeLocaleSnapShotToCloud();
            }
        }
        else
        {
            if(getGoogleSaveGames().isLoggingEnabled())
                Logger.logmsg("nortarix_game_snapshot","Background thread to take locale snap shot finished write to cloud false");

            // The listener runs before mHasFinishedFetchingCloudData is set, so it still sees that
            // flag as false.
            getGoogleSaveGames().onTakingLocaleSnapShotCompleted();

            GoogleSavedGamesManager.mHasFinishedFetchingCloudData.set(true);
        }
    }
}
