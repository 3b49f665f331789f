package com.google.android.gms.games;

import android.app.Activity;

/**
 * Stand-in for Google Play Games Services' PlayGames: a local stand-in of the game service that
 * gives its clients for an activity. Like the service, it needs PlayGamesSdk.initialize first.
 */
public class PlayGames {

    /**
     * The log tag under which the stand-in service writes what it receives.
     */
    static final String TAG = "PlayGames";

    /**
     * The activity is ignored here; the real clients act for it.
     */
    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        checkInitialized();
        return new GamesSignInClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        checkInitialized();
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        checkInitialized();
        return new LeaderboardsClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        checkInitialized();
        return new SnapshotsClient();
    }

    private static void checkInitialized() {
        if (!PlayGamesSdk.isInitialized()) {
            throw new IllegalStateException("PlayGamesSdk.initialize must be called first");
        }
    }
}
