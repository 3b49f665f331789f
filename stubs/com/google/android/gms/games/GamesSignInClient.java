package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Play Games Services' GamesSignInClient: a local stand-in of the game service's
 * sign-in. The player is not signed in until signIn() is called; then the local player signs in and
 * stays signed in for the rest of the process.
 */
public class GamesSignInClient {

    private static volatile boolean sIsSignedIn = false;

    GamesSignInClient() {
    }

    static boolean isSignedIn() {
        return sIsSignedIn;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Task.forResult(new AuthenticationResult(sIsSignedIn));
    }

    /**
     * Always succeeds here; the real sign-in can fail.
     */
    public Task<AuthenticationResult> signIn() {
        sIsSignedIn = true;
        Log.i(PlayGames.TAG, "signIn: the player is signed in");
        return Task.forResult(new AuthenticationResult(true));
    }
}
