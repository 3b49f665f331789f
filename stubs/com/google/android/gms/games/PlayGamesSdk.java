package com.google.android.gms.games;

import android.content.Context;

/**
 * Stand-in for Google Play Games Services' PlayGamesSdk: a local stand-in of the game service, which
 * has to be initialized once in the process before PlayGames gives any of its clients.
 */
public class PlayGamesSdk {

    private static volatile boolean sIsInitialized = false;

    public static void initialize(Context context) {
        sIsInitialized = true;
    }

    static boolean isInitialized() {
        return sIsInitialized;
    }
}
