package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ResponseInfo (an ad service this build cannot reach):
 * which adapter served a loaded ad.
 */
public class ResponseInfo {

    private final String mMediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        mMediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mMediationAdapterClassName;
    }
}
