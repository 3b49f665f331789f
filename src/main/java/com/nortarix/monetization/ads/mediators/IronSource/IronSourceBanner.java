/*
 * Shows an IronSource banner near the bottom of the screen by placing the banner layout inside a
 * transparent PopupWindow over AdsModule.sActivityContentView. create builds the banner. On the UI
 * thread, show rebuilds the banner if it was destroyed, hides it, starts a load through
 * loadBanner, creates the popup if needed and places it through showRegularBanner. The listener
 * set in loadBanner reveals the banner on success and hides it on failure; with mIsLoaded,
 * mIsNewBanner and mHasSentRegularBannerImpressionEvent it limits the Firebase impression event to
 * one per show. remove dismisses the popup, and destroy also frees the banner and drops the popup.
 */
package com.nortarix.monetization.ads.mediators.IronSource;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdEvents;
import com.nortarix.monetization.ads.AdType;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.FireBaseAnalytics;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * IronSource banner shown at the bottom of the screen inside a PopupWindow.
 */

public class IronSourceBanner implements BannerInterface {

    private static final String sMediatorName = "IronSourceBanner";
    private IronSourceBannerLayout mBanner;
    /**
     * Set true only by the load-succeeded callback; cleared by a load failure and at the start of
     * each show.
     */
    private boolean mIsLoaded;
    /**
     * Cached display density and decor view size; zero means not read yet, so the getters below
     * fetch them lazily.
     */
    private float mDensity;
    private int mScreenWidth, mScreenHeight;
    private PopupWindow mPopupWindow;
    /**
     * show raises mIsNewBanner and clears mHasSentRegularBannerImpressionEvent; together they let
     * the load callback send the impression only if showRegularBanner has not already sent it.
     */
    private boolean mIsNewBanner;
    private boolean mHasSentRegularBannerImpressionEvent;

    /**
     * Creates the popup with a transparent background, wrap-content size and clipping turned off,
     * so its placement is not confined to the screen bounds; the empty LinearLayout content is the
     * container that showRegularBanner fills.
     */
    private void createPopUpWindow() {
        mPopupWindow = new PopupWindow(AdsModule._activity);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setContentView(new LinearLayout(AdsModule._activity));
    }

    /**
     * Skips a finishing activity; otherwise posts the dismiss to the UI thread, where it checks
     * again that the popup still exists and is showing, since destroy may have set it to null in
     * between.
     */
    private void dismissPopUp(final Activity activity) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hasPopUpWindow() && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Converts dp to pixels and truncates: at density 2.625, dp(50) gives 131.
     */
    private int dp(int dp) {
        return (int) (getScreenDensity() * dp);
    }

    private float getScreenDensity() {

        if (0 == mDensity) {
            mDensity = AdsModule._activity.getResources().getDisplayMetrics().density;
        }

        Logger.logmsg("MediatorIRSO", "getScreenDensity, mDensity-->%f", mDensity);

        return mDensity;
    }

    /**
     * Reads the decor view height until it is positive; before the first layout the view reports
     * 0, so a later call tries again instead of caching the zero. getScreenWidth follows the same
     * rule.
     */
    private int getScreenHeight() {

        if (0 >= mScreenHeight)
        {
            mScreenHeight = AdsModule._activity.getWindow().getDecorView().getHeight();
        }

        Logger.logmsg("MediatorIRSO", "getScreenHeight, mScreenHeight-->%d", mScreenHeight);

        return mScreenHeight;
    }

    private int getScreenWidth() {

        if (0 >= mScreenWidth)
        {
            mScreenWidth = AdsModule._activity.getWindow().getDecorView().getWidth();
        }

        Logger.logmsg("MediatorIRSO", "getScreenWidth, mScreenWidth-->%d", mScreenWidth);
        return mScreenWidth;
    }

    /**
     * Banner width is a fixed 320 dp, used only to center the popup horizontally.
     */
    private  int getWidth() {

        int width = dp(320);
        Logger.logmsg("MediatorIRSO", "getWidth, width-->%d", width);

        return width;
    }

    /**
     * Attaches the listener only when the banner has none, so repeated shows of one banner layout
     * keep the first listener, and a banner rebuilt by create gets a new one. The load itself is
     * requested on every call.
     */
    private void loadBanner() {

        // set the banners listener
        if(mBanner.getBannerListener() == null) {
            mBanner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdClicked() {

                    AdsModule.sBridge.reportEventBannerTap("ironSourceBanner");
                    // clicked
                    Logger.logmsg("MediatorIRSO", sMediatorName + " Banner ad clicked");
                }

                @Override
                public void onBannerAdLeftApplication() {

                    Logger.logmsg("MediatorIRSO", sMediatorName + " Banner ad left application");
                    FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER, AdEvents.BANNER_TAP);
                }

                // Hides both the banner and the popup content, so a failed load leaves no empty
                // frame on screen; the popup itself is not dismissed.
                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {

                    Logger.logmsg("MediatorIRSO", sMediatorName + " Banner ad failed to load, details: " + error.getErrorMessage());

                    if (mBanner != null) {
                        mBanner.setVisibility(View.GONE);
                    }
                    if (hasPopUpWindow() && mPopupWindow.getContentView() != null) {
                        mPopupWindow.getContentView().setVisibility(View.GONE);
                    }

                    mIsLoaded = false;
                }

                // Reveals the banner that show made invisible, and the popup content that an
                // earlier failure may have hidden.
                @Override
                public void onBannerAdLoaded() {

                    mBanner.setVisibility(View.VISIBLE);
                    if (hasPopUpWindow()) {
                        mPopupWindow.getContentView().setVisibility(View.VISIBLE);
                    }

                    Logger.logmsg("MediatorIRSO", sMediatorName + " Banner ad loaded " + " placement is "+
                            mBanner.getPlacementName());
                    mIsLoaded = true;

                    // in case of a new banner loaded while PopUpWindow is already shown,
                    // the impression event has to be reported now.
                    if (hasPopUpWindow() && mIsNewBanner && !mHasSentRegularBannerImpressionEvent && mPopupWindow.isShowing()) {
                        FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER, AdEvents.BANNER_IMPRESSION);
                        mHasSentRegularBannerImpressionEvent = true;
                    }
                }

                @Override
                public void onBannerAdScreenDismissed() {

                    Logger.logmsg("MediatorIRSO", sMediatorName + " Banner ad screen dismissed");
                }

                @Override
                public void onBannerAdScreenPresented() {

                    AdsModule.sBridge.reportEventBannerShown("ironSourceBanner");
                    Logger.logmsg("MediatorIRSO", sMediatorName + " Banner ad screen presented");
                }
            });
        }

        Logger.logmsg("MediatorIRSO", sMediatorName + " Loading banner, ad unit id is "
                + mBanner.getPlacementName());
        IronSource.loadBanner(mBanner);
    }

    /**
     * Moves the banner into the popup's container and shows the popup at an absolute position.
     * Example at density 2.625 on a 1080 x 2200 decor view: width dp(320) is 840, so x is (1080 -
     * 840) / 2 = 120. The height is dp(90) = 236 because 2200 exceeds dp(720) = 1890. With margins
     * on, the margin is 13, so y is 2200 - 236 - 13 = 1951.
     */
    private void showRegularBanner(ViewGroup.MarginLayoutParams params, Object adListener, ViewGroup adContainer) {

        mBanner.setVisibility(View.VISIBLE);
        mBanner.setEnabled(true);

        // showAtLocation does nothing on a popup that is already showing, so dismissing first
        // makes the new placement take effect.
        mPopupWindow.dismiss();
        adContainer.removeAllViews();
        adContainer.addView(mBanner, params);

        int bannerBottomMargin = 0;
        if (AdsModule.sBannerMarginsON) bannerBottomMargin = (int) (5 * getScreenDensity());
        // A zero width means the decor view has not been laid out yet, so the popup is placed at
        // the left edge.
        int x = getScreenWidth() == 0 ? 0 : (getScreenWidth() - getWidth()) / 2;
        mPopupWindow.showAtLocation(AdsModule.sActivityContentView, Gravity.NO_GRAVITY,
                x,  getScreenHeight() - getHeight() - bannerBottomMargin);
        mPopupWindow.update();

        // Sends the impression now only if the load has already finished; otherwise
        // onBannerAdLoaded sends it once the popup is showing.
        if (isLoaded()) {
            FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER, AdEvents.BANNER_IMPRESSION);
            mHasSentRegularBannerImpressionEvent = true;
        }
    }

    /************** BannerInterface *************/

    @Override
    public void create() {

        // Must run before show, which dereferences mBanner. getHeight assumes 50 or 90 dp for
        // placement rather than reading this banner's size.
        mBanner = IronSource.createBanner(AdsModule._activity , ISBannerSize.SMART);
    }

    @Override
    public void destroy(final Activity activity) {

        // Destroys the banner and listener on the UI thread, then dismisses and clears the popup
        // so the next show builds a new one.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Leaves mBanner pointing at a destroyed layout; show detects this through
                // isDestroyed, re-initializes the SDK and rebuilds the banner.
                IronSource.destroyBanner(mBanner);
                IronSource.setLogListener(null);
                remove(activity);
                // remove skips a finishing activity, so the popup is dismissed here before it is
                // dropped
                if (hasPopUpWindow() && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                mPopupWindow = null;

            }
        });
    }

    /**
     * Uses 90 dp on tall screens and 50 dp otherwise. Example: at density 2.0, a 1280 px decor
     * view does not exceed dp(720) = 1440, so the height is dp(50) = 100.
     */
    @Override
    public int getHeight() {

        int height = dp(50);

        if (getScreenHeight() > dp(720))
            height = dp(90);

        Logger.logmsg("MediatorIRSO", "getHeight, height-->%d", height);

        return height;
    }

    @Override
    public boolean hasAdListener() {
        return false;
    }

    @Override
    public boolean hasPopUpWindow() {
        return mPopupWindow != null;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void load() {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void refresh() {

    }

    /**
     * Posts to the UI thread, and dismissPopUp posts again, so the dismiss runs on the UI thread
     * and is skipped when the activity is finishing.
     */
    @Override
    public void remove(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPopUp(activity);
            }
        });
    }

    @Override
    public void setLoadListener(AdListener loadListener) {

    }

    @Override
    public void show() {

        AdsModule._activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // A banner freed by destroy is rebuilt after re-initializing the SDK banner unit
                // with the app key from IronSourceInitializer.
                if ( mBanner.isDestroyed() ) {
                    IronSource.init(AdsModule._activity ,IronSourceInitializer.IRON_SOURCE_APP_KEY, IronSource.AD_UNIT.BANNER);
                    create();
                }

                // Kept hidden and disabled until onBannerAdLoaded makes it visible, so nothing
                // unloaded appears in the popup.
                mBanner.setVisibility(View.INVISIBLE);
                mBanner.setEnabled(false);

                // Loaded again from here, so an earlier load no longer counts for the impression.
                mIsLoaded = false;
                loadBanner();

                mIsNewBanner = true;
                mHasSentRegularBannerImpressionEvent = false;

                //create adContainerParams and assign to container adContainer
                ViewGroup.MarginLayoutParams adContainerParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                adContainerParams.setMargins(0,0,0,0);

                // The popup is created lazily here, on the first show and again after destroy has
                // set it to null.
                if (mPopupWindow == null)
                    createPopUpWindow();

                ViewGroup adContainer = (ViewGroup) mPopupWindow.getContentView();

                /**
                 * Show a regular banner
                 */
                showRegularBanner(adContainerParams, null, adContainer);
            }
        });
    }
}
