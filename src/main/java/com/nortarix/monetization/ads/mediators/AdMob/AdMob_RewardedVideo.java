/*
 * Loads and shows one AdMob rewarded video at a time for AdsModule. load requests a video unless a
 * request is pending or a fresh video is stored, reports the outcome through
 * callBackVideoAvailableChanged, and on failure schedules itself again after
 * AdsModule.DELAY_MILLIS_ON_LOAD_FAIL. show takes the stored video and tracks in mIsRewarded
 * whether the SDK reported the reward. On dismissal it sets the skipped flag, calls
 * callBackVideoEnded and loads the next video. mIsShowing is true only between show and dismissal.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdType;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AdsUnitProvider;
import com.nortarix.monetization.ads.infrastructure.interfaces.IRewardedVideoInterface;

/**
 * AdMob's rewarded video. Its availability goes to AdsModule on every load answer; a video closed
 * before the reward came ends as skipped.
 */
public class AdMob_RewardedVideo implements IRewardedVideoInterface {

    private static final String TAG = "Rewarded_Videos";
    // Rewarded ads can be shown up to an hour after they load
    private static final long EXPIRY_MILLIS = 60 * 60 * 1000L;

    private final Activity mActivity;
    /**
     * Receives the availability changes and the video-ended call.
     */
    private final AdsModule mAdsModule;
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper());
    private RewardedAd mRewardedAd;
    private boolean mIsLoading;
    private boolean mIsShowing;
    /**
     * Reset to false on each show and set by the reward listener; read at dismissal to tell a
     * finished video from a skipped one.
     */
    private boolean mIsRewarded;
    private long mLoadedAt;

    public AdMob_RewardedVideo(Activity activity, AdsModule adsModule) {
        mActivity = activity;
        mAdsModule = adsModule;
    }

    // A loaded video is kept until it expires, so a second load asks for nothing
    @Override
    public void load() {
        // An expired stored video does not block: a new request goes out, and its result replaces
        // the stored video.
        if (mIsLoading || (isLoaded() && !isExpired()))
            return;
        mIsLoading = true;
        String adUnitId = AdsUnitProvider.getAdUnit(mActivity, AdType.VIDEO);
        Logger.logmsg(TAG, "Loading rewarded video with ad unit id [%s]", adUnitId);
        RewardedAd.load(mActivity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mIsLoading = false;
                mRewardedAd = rewardedAd;
                mLoadedAt = SystemClock.elapsedRealtime();
                Logger.logmsg(TAG, "Rewarded video loaded");
                // Reports availability as true, with this instance as the source.
                mAdsModule.callBackVideoAvailableChanged(AdMob_RewardedVideo.this, true);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mIsLoading = false;
                // Clears the stored video, even an expired one, so isLoaded turns false together
                // with the false availability report.
                mRewardedAd = null;
                Logger.logmsg(TAG, "Rewarded video failed to load because [%s]. Retrying in %d ms", loadAdError.getMessage(), AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
                mAdsModule.callBackVideoAvailableChanged(AdMob_RewardedVideo.this, false);
                // The retry passes through load's guards again, so it sends nothing if another
                // request started meanwhile.
                mRetryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load();
                    }
                }, AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
            }
        });
    }

    // A video shows only once; the next one loads when this one closes
    @Override
    public void show() {
        if (mRewardedAd == null) {
            Logger.logmsg(TAG, "Rewarded video asked to show but not loaded");
            return;
        }
        RewardedAd rewardedAd = mRewardedAd;
        // Clearing the field first makes isLoaded false and lets the load after dismissal go
        // ahead.
        mRewardedAd = null;
        mIsShowing = true;
        // Reset so a reward from an earlier video does not carry over.
        mIsRewarded = false;
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mIsShowing = false;
                Logger.logmsg(TAG, "Rewarded video closed. Rewarded [%b]", mIsRewarded);
                // Example: closed after the reward listener ran gives setVideoSkipped(false),
                // closed before it gives true; the flag is set before callBackVideoEnded runs.
                AdsModule.setVideoSkipped(!mIsRewarded);
                mAdsModule.callBackVideoEnded();
                load();
            }
        });
        rewardedAd.show(mActivity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                mIsRewarded = true;
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mRewardedAd != null;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public boolean isExpired() {
        // Example: loaded at 0 and checked at 3,600,000 ms is not expired, while 3,600,001 ms is;
        // with no video stored it is never expired.
        return isLoaded() && SystemClock.elapsedRealtime() - mLoadedAt > EXPIRY_MILLIS;
    }

    // A full-screen ad has nothing to pause; the SDK's own screen follows the activity
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void destroy() {
        mRetryHandler.removeCallbacksAndMessages(null);
        // Pending retries are dropped and the stored video released, so isLoaded reports false
        // after destroy.
        mRewardedAd = null;
    }
}
