package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

/**
 * Stand-in for Google Play Games Services' LeaderboardsClient: a local stand-in of the game
 * service's leaderboards. What submitScore receives is written to the log; a leaderboard's screen
 * intent names the leaderboard and is only given to a signed-in player, as the service does.
 */
public class LeaderboardsClient {

    private static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";

    private static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    LeaderboardsClient() {
    }

    /**
     * Only logs here; the real client sends the score to the service.
     */
    public void submitScore(String leaderboardId, long score) {
        Log.i(PlayGames.TAG, String.format("submitScore %s %d", leaderboardId, score));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        if (PlayGamesSdk.isOffline()) {
            return Task.forException(new IOException("The device is offline"));
        }
        if (!GamesSignInClient.isSignedIn()) {
            return Task.forException(new IllegalStateException("The player is not signed in"));
        }
        return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }
}
