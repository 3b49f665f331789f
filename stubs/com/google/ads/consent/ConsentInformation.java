package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the consent SDK's ConsentInformation (com.google.ads.consent, a consent service
 * this build cannot reach). An update answers on the main looper, with the location set by
 * setDebugGeography; with none set it is unknown, which counts as in the EEA.
 */
public class ConsentInformation {

    private static final String TAG = "ConsentInformation";
    private static ConsentInformation sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private DebugGeography mDebugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    private boolean mIsRequestLocationInEeaOrUnknown = true;
    private ConsentStatus mConsentStatus = ConsentStatus.UNKNOWN;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConsentInformation();
        }
        return sInstance;
    }

    /**
     * Fails without a publisher id; otherwise answers with the consent status that was set.
     */
    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final DebugGeography geography = mDebugGeography;
        mMainHandler.post(() -> {
            if (publisherIds == null || publisherIds.length == 0 || publisherIds[0] == null || publisherIds[0].isEmpty()) {
                listener.onFailedToUpdateConsentInfo("No publisher id");
                return;
            }
            // The debug geography applies on any device here; the SDK applies it only to added
            // test devices.
            mIsRequestLocationInEeaOrUnknown = geography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
            listener.onConsentInfoUpdated(mConsentStatus);
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return mIsRequestLocationInEeaOrUnknown;
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        mDebugGeography = debugGeography;
    }

    public void addTestDevice(String testDeviceId) {
        Log.i(TAG, "Test device " + testDeviceId);
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        mConsentStatus = consentStatus;
    }
}
