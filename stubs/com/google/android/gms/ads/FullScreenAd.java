package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Function;

/**
 * Part of the stand-in for the Google Mobile Ads SDK (an ad service this build cannot reach): what
 * the stand-ins of its full-screen formats share. A load answers on the main looper, with an ad
 * when the ad unit id is set and a failure without one; a shown ad reports shown, then (when
 * rewarded) the reward, then closed, each on the main looper.
 */
public abstract class FullScreenAd {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final String mAdUnitId;
    private FullScreenContentCallback mFullScreenContentCallback;

    protected FullScreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    protected static <T extends FullScreenAd> void answerLoad(final String adUnitId, final AdLoadCallback<T> callback, final Function<String, T> newAd) {
        sMainHandler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError("The ad unit id is missing"));
            } else {
                callback.onAdLoaded(newAd.apply(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mFullScreenContentCallback = callback;
    }

    /**
     * The reward listener is null for the formats that grant no reward.
     */
    protected void present(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        Log.i("Ads", getClass().getSimpleName() + " " + mAdUnitId + " shown over " + activity.getClass().getSimpleName());
        sMainHandler.post(() -> {
            if (mFullScreenContentCallback != null) {
                mFullScreenContentCallback.onAdShowedFullScreenContent();
            }
        });
        if (rewardListener != null) {
            sMainHandler.post(() -> rewardListener.onUserEarnedReward(new RewardItem()));
        }
        sMainHandler.post(() -> {
            if (mFullScreenContentCallback != null) {
                mFullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
