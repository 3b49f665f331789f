package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (a Google service this build cannot reach). It holds the
 * activated values of this process; none are there until someone sets them, as before a first
 * fetch, so readers fall back to their defaults.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();

    private final Map<String, FirebaseRemoteConfigValue> mValues = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    /**
     * The value's string form, or "" when the key has no value, as Remote Config answers.
     */
    public synchronized String getString(String key) {
        FirebaseRemoteConfigValue value = mValues.get(key);
        return value == null ? "" : value.asString();
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        return new HashMap<>(mValues);
    }

    /**
     * The real API has no setValue; values come from fetch and activate.
     */
    public synchronized void setValue(String key, String value) {
        mValues.put(key, () -> value);
    }
}
