package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the consent SDK's ConsentInformation (com.google.ads.consent, a consent service
 * this build cannot reach). The code calls it by short names, kept here: f(Context) the instance,
 * m(...) an update request, i() whether the request's location is in the EEA or unknown,
 * r(DebugGeography) the location that updates answer with, b(String) a test device, p(ConsentStatus)
 * the user's choice. An update answers on the main looper; with no location set it is unknown,
 * which counts as in the EEA.
 */
public class ConsentInformation {

    private static final String TAG = "ConsentInformation";
    private static ConsentInformation sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private DebugGeography mDebugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    private boolean mIsRequestLocationInEeaOrUnknown = true;
    private ConsentStatus mConsentStatus = ConsentStatus.UNKNOWN;

    public static synchronized ConsentInformation f(Context context) {
        if (sInstance == null) {
            sInstance = new ConsentInformation();
        }
        return sInstance;
    }

    /**
     * Fails without a publisher id; otherwise answers with the consent status that was set.
     */
    public void m(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final DebugGeography geography = mDebugGeography;
        mMainHandler.post(() -> {
            if (publisherIds == null || publisherIds.length == 0 || publisherIds[0] == null || publisherIds[0].isEmpty()) {
                listener.onFailedToUpdateConsentInfo("No publisher id");
                return;
            }
            mIsRequestLocationInEeaOrUnknown = geography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
            listener.onConsentInfoUpdated(mConsentStatus);
        });
    }

    public boolean i() {
        return mIsRequestLocationInEeaOrUnknown;
    }

    public void r(DebugGeography debugGeography) {
        mDebugGeography = debugGeography;
    }

    public void b(String testDeviceId) {
        Log.i(TAG, "Test device " + testDeviceId);
    }

    public void p(ConsentStatus consentStatus) {
        mConsentStatus = consentStatus;
    }
}
