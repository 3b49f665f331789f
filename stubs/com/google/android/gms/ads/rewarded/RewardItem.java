package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardItem (an ad service this build cannot reach): the
 * reward that a rewarded ad grants; this build's callers only need to know that it came.
 */
public class RewardItem {
}
