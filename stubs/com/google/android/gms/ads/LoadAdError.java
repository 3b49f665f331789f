package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's LoadAdError (an ad service this build cannot reach):
 * why a load failed.
 */
public class LoadAdError {

    private final String mMessage;

    public LoadAdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
