package com.google.android.gms.games;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for Google Play Games Services' PlayGamesSdk: a local stand-in of the game service, which
 * has to be initialized once in the process before PlayGames gives any of its clients, and that
 * the device reaches over its network.
 */
public class PlayGamesSdk {

    private static volatile Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    static boolean isInitialized() {
        return sContext != null;
    }

    /**
     * The service is reached over the network, so a call to it fails while the device is offline.
     */
    static boolean isOffline() {
        NetworkInfo network = ((ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network == null || !network.isConnected();
    }
}
