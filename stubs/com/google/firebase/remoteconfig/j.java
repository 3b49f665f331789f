package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (the code names the type `j` and reads a string value with
 * `h(key)`). It holds the activated values of this process; none are there until someone sets
 * them, as before a first fetch, so readers fall back to their defaults.
 */
public class j {

    private static final j sInstance = new j();

    private final Map<String, l> mValues = new HashMap<>();

    public static j getInstance() {
        return sInstance;
    }

    /**
     * The value's string form, or "" when the key has no value, as Remote Config answers.
     */
    public synchronized String h(String key) {
        l value = mValues.get(key);
        return value == null ? "" : value.a();
    }

    public synchronized Map<String, l> getAll() {
        return new HashMap<>(mValues);
    }

    public synchronized void setValue(String key, String value) {
        mValues.put(key, new l(value));
    }
}
