package com.google.firebase.remoteconfig;

/**
 * Stand-in for a Firebase Remote Config value (a Google service this build cannot reach): its
 * string form.
 */
public interface FirebaseRemoteConfigValue {

    String asString();
}
