/*
 * Hands cloud save data to the saved-games manager on a background thread, then reports completion
 * to it on the main thread. The manager is held weakly, and the singleton is used once the manager
 * has been collected.
 */
package bubble.escape.api.google.savedgames;

import android.os.AsyncTask;

import com.google.android.gms.tasks.Task;
import com.nortarix.global_module.Logger;

import java.lang.ref.WeakReference;

class CloudSnapShotWriter extends AsyncTask<Task<byte[]>,Void,Void> {

    private WeakReference<GoogleSavedGamesManager>  mGoogleSaveGamesManager;

    public CloudSnapShotWriter(GoogleSavedGamesManager googleSaveGamesManager){
        mGoogleSaveGamesManager = new WeakReference<>(googleSaveGamesManager);
    }

    public GoogleSavedGamesManager getGoogleSaveGames(){
        if(mGoogleSaveGamesManager.get() != null){
            return mGoogleSaveGamesManager.get();
        }

        return new WeakReference<>(GoogleSavedGamesManager.getInstance()).get();
    }

    /**
     * Only the first task is passed on, so execute needs at least one argument or tasks[0] throws.
     */
    @Override
    protected Void doInBackground(Task<byte[]>... tasks) {
        if(getGoogleSaveGames().isLoggingEnabled()){
            Logger.logmsg("studio_game_snapshot","starting a background thread to parse cloud snap shot");
        }
        getGoogleSaveGames().onGotDataFromCloudFinished(tasks[0]);

        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        if(getGoogleSaveGames().isLoggingEnabled()){
            Logger.logmsg("studio_game_snapshot","Background thread to parse cloud snap shot finished");
        }
        // Runs only after onGotDataFromCloudFinished has returned on the background thread.
        getGoogleSaveGames().onReadingFromCloudComplete();
        super.onPostExecute(unused);
    }
}
