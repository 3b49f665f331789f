package com.nortarix.monetization.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;

/**
 * A full-size layer with the game's background over the game while an interstitial is open, so
 * that the game is not seen or touched between the ad and its return.
 */
public class InterstitialPreLayer {

    private static final String TAG = "AdMobAds_Interstitial";

    private View mLayer;

    public void showPreInterstitial(final ViewGroup contentView, final IInterstitialInterface interstitial, final Activity activity, AdsModule adsModule) {
        // Views are only touched on the UI thread; show and remove are posted there in call order.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A layer already in a parent is not added twice.
                if (mLayer != null && mLayer.getParent() != null)
                    return;
                // One view, made once and reused; its background is read only at creation.
                if (mLayer == null) {
                    mLayer = new View(activity);
                    mLayer.setBackground(AdsModule.sBridge.getBgDrawable());
                    // Takes the touches so they do not reach the game below
                    mLayer.setClickable(true);
                }
                contentView.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Logger.logmsg(TAG, "Pre layer shown for interstitial [%s]", interstitial != null ? interstitial.getAdUnitId() : "none");
            }
        });
    }

    public void removePreInterstitial(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A no-op when the layer is not shown.
                if (mLayer != null && mLayer.getParent() != null) {
                    ((ViewGroup) mLayer.getParent()).removeView(mLayer);
                    Logger.logmsg(TAG, "Pre layer removed");
                }
            }
        });
    }
}
