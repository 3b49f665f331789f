package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK's RequestConfiguration (an ad service this build cannot
 * reach): the child-directed tag (-1 unspecified, 0 no, 1 yes) and the test device ids.
 */
public class RequestConfiguration {

    private final int mTagForChildDirectedTreatment;
    private final List<String> mTestDeviceIds;

    private RequestConfiguration(int tagForChildDirectedTreatment, List<String> testDeviceIds) {
        mTagForChildDirectedTreatment = tagForChildDirectedTreatment;
        mTestDeviceIds = testDeviceIds;
    }

    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(mTagForChildDirectedTreatment).setTestDeviceIds(mTestDeviceIds);
    }

    @Override
    public String toString() {
        return "tag for child directed treatment " + mTagForChildDirectedTreatment + ", test devices " + mTestDeviceIds;
    }

    public static class Builder {

        private int mTagForChildDirectedTreatment = -1;
        private List<String> mTestDeviceIds = new ArrayList<>();

        Builder() {
        }

        public Builder setTagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
            mTagForChildDirectedTreatment = tagForChildDirectedTreatment;
            return this;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            mTestDeviceIds = new ArrayList<>(testDeviceIds);
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(mTagForChildDirectedTreatment, mTestDeviceIds);
        }
    }
}
