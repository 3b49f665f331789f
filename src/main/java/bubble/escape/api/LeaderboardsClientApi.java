/*
 * Direct leaderboard calls made once a client is available.
 */
package bubble.escape.api;

public interface LeaderboardsClientApi {

    void showLeaderboards(String leaderboardId);

    void submitScore(String leaderboardId, long score);

}
