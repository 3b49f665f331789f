package com.google.firebase.remoteconfig;

/**
 * Stand-in for a Firebase Remote Config value (the code names the type `l` and reads it with
 * `a()`, its string form). Remote Config is a Google service that this build cannot reach.
 */
public class l {

    private final String mValue;

    public l(String value) {
        mValue = value;
    }

    public String a() {
        return mValue;
    }
}
