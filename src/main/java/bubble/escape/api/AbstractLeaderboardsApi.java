/*
 * Defers a leaderboard show request and its leaderboard id when getClient returns null, and
 * replays it once from processPendingActions. Scores go to the client, or are dropped when there
 * is none.
 */
package bubble.escape.api;

import com.nortarix.crosspromotion.CrossPromotion;

public abstract class AbstractLeaderboardsApi implements LeaderboardsApi {

    private boolean mIsLeaderboardshowPending = false;

    /**
     * Id from the last deferred show request; it may be null and is passed to the client
     * unchanged.
     */
    private String mPendingLeaderboardsId = null;


    public boolean getIsLeaderboardshowPending() {
        return mIsLeaderboardshowPending;
    }

    @Override
    public void processPendingActions() {
        // The flag is cleared first and the replay passes false, so a replay made with no client
        // is dropped.
        if (mIsLeaderboardshowPending) {
            mIsLeaderboardshowPending = false;
            showLeaderboards(mPendingLeaderboardsId, false);
        }
    }

    @Override
    public void resetPendingActions() {
        mIsLeaderboardshowPending = false;
        mPendingLeaderboardsId = null;
    }

    @Override
    public void showLeaderboards(String leaderboardId) {
        showLeaderboards(leaderboardId, true);
    }

    @Override
    public void submitScore(String leaderboardId, long score) {
        LeaderboardsClientApi client = getClient();
        // With no client the score is not stored, unlike achievement progress.
        if (client != null) {
            client.submitScore(leaderboardId, score);
        }
    }

    /**
     * shouldSetShowPending says whether a show with no client should be kept pending for
     * processPendingActions.
     */
    private void showLeaderboards(String leaderboardId, boolean shouldSetShowPending) {
        LeaderboardsClientApi client = getClient();
        if (client != null) {
            CrossPromotion.nativeOpened();
            client.showLeaderboards(leaderboardId);

        } else if (shouldSetShowPending) {

            mIsLeaderboardshowPending = true;
            mPendingLeaderboardsId = leaderboardId;
        }
    }

    protected abstract LeaderboardsClientApi getClient();
}
