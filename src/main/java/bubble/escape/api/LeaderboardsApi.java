/*
 * Leaderboard operations that a platform exposes, with a pending show request that can be replayed
 * or reset.
 */
package bubble.escape.api;

public interface LeaderboardsApi {

    boolean getIsLeaderboardshowPending();

    void processPendingActions();

    void resetPendingActions();

    void showLeaderboards(String leaderboardId);

    void submitScore(String leaderboardId, long score);

}
