package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback (an ad service this build cannot
 * reach).
 */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
