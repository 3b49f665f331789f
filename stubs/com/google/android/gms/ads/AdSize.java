package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the Google Mobile Ads SDK's AdSize (an ad service this build cannot reach): a
 * banner's height in dp. The smart banner's height follows the screen's height (32, 50 or 90 dp);
 * the adaptive banner's grows with its width.
 */
public final class AdSize {

    private static final int AUTO_HEIGHT = -2;

    /** 320x50 dp. */
    public static final AdSize BANNER = new AdSize(50);
    /** Full width, its height from the screen's height. */
    public static final AdSize SMART_BANNER = new AdSize(AUTO_HEIGHT);

    /**
     * Holds a height only; the SDK's AdSize also keeps a width.
     */
    private final int mHeightDp;

    private AdSize(int heightDp) {
        mHeightDp = heightDp;
    }

    /**
     * The anchored banner for a width: 50 dp high at 320 dp wide and in proportion, never lower
     * than 50 dp nor higher than 90 dp or 15% of the screen's height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        int maxHeightDp = Math.min(90, screenHeightDp(context) * 15 / 100);
        return new AdSize(Math.max(50, Math.min(maxHeightDp, widthDp * 50 / 320)));
    }

    public int getHeightInPixels(Context context) {
        int heightDp = mHeightDp;
        if (heightDp == AUTO_HEIGHT) {
            int screenHeightDp = screenHeightDp(context);
            heightDp = screenHeightDp <= 400 ? 32 : (screenHeightDp <= 720 ? 50 : 90);
        }
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    private static int screenHeightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }
}
