package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

/**
 * Stand-in for Google Play Games Services' AchievementsClient: a local stand-in of the game
 * service's achievements. What unlock and increment receive is written to the log; the screen's
 * intent is only given to a signed-in player, as the service does.
 */
public class AchievementsClient {

    private static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    AchievementsClient() {
    }

    /**
     * Only logs here; the real client records it with the service.
     */
    public void unlock(String id) {
        Log.i(PlayGames.TAG, String.format("unlock %s", id));
    }

    public void increment(String id, int numSteps) {
        Log.i(PlayGames.TAG, String.format("increment %s by %d", id, numSteps));
    }

    public Task<Intent> getAchievementsIntent() {
        if (PlayGamesSdk.isOffline()) {
            return Task.forException(new IOException("The device is offline"));
        }
        if (!GamesSignInClient.isSignedIn()) {
            return Task.forException(new IllegalStateException("The player is not signed in"));
        }
        return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
