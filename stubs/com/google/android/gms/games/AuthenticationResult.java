package com.google.android.gms.games;

/**
 * Stand-in for Google Play Games Services' AuthenticationResult: a local stand-in of the game
 * service's answer to whether the player is signed in.
 */
public class AuthenticationResult {

    private final boolean mIsAuthenticated;

    AuthenticationResult(boolean isAuthenticated) {
        mIsAuthenticated = isAuthenticated;
    }

    public boolean isAuthenticated() {
        return mIsAuthenticated;
    }
}
