package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK's AdapterStatus (an ad service this build cannot reach):
 * one adapter's state after the SDK's start.
 */
public class AdapterStatus {

    public enum State {
        READY
    }

    private final State mState;
    private final String mDescription;
    private final int mLatency;

    public AdapterStatus(State state, String description, int latency) {
        mState = state;
        mDescription = description;
        mLatency = latency;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Milliseconds the adapter took to start.
     */
    public int getLatency() {
        return mLatency;
    }

    public State getInitializationState() {
        return mState;
    }
}
