package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's access token: the local player's token and the permissions it
 * was granted, kept for this process.
 */
public final class AccessToken {

    /**
     * Kept in memory only; the SDK persists it.
     */
    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final Set<String> mPermissions;

    public AccessToken(String token, Set<String> permissions) {
        mToken = token;
        mPermissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }

    public String getToken() {
        return mToken;
    }
}
