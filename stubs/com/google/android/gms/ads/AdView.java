package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's AdView (an ad service this build cannot reach): a
 * banner view. A load answers on the main looper: it succeeds when an ad unit id is set and fails
 * without one. The view takes its ad size's height.
 */
public class AdView extends FrameLayout {

    private static final String TAG = "Ads";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mAdListener;
    private ResponseInfo mResponseInfo;
    private boolean mIsDestroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        final String adUnitId = mAdUnitId;
        mMainHandler.post(() -> {
            if (mIsDestroyed) {
                return;
            }
            // The SDK throws when the ad unit id or size is unset; this stub reports a failed load
            // instead.
            if (TextUtils.isEmpty(adUnitId)) {
                mResponseInfo = null;
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(new LoadAdError("The ad unit id is missing"));
                }
            } else {
                // The stand-in serves its banners itself
                mResponseInfo = new ResponseInfo(AdView.class.getName());
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    /**
     * Only logs.
     */
    public void pause() {
        Log.i(TAG, "Banner " + mAdUnitId + " paused");
    }

    public void resume() {
        Log.i(TAG, "Banner " + mAdUnitId + " resumed");
    }

    /**
     * A destroyed banner answers no more loads.
     */
    public void destroy() {
        mIsDestroyed = true;
        mAdListener = null;
    }
}
