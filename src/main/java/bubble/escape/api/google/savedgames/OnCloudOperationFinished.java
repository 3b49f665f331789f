package bubble.escape.api.google.savedgames;

/**
 * Callbacks for the two cloud save milestones: finishing a read with conflict handling, and
 * finishing a new local snapshot.
 */
public interface OnCloudOperationFinished
{
    /**
     * This should be called when the process of reading data from the cloud and dealing with conflicts has finished
     */
    void onReadingFromCloudComplete();

    /**
     * This should be called after a new snap shot of the locale game was taken
     */
    void onTakingLocaleSnapShotCompleted();
}
