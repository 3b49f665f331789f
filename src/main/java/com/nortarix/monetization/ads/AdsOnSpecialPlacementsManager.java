/*
 * Creates one AdMob AdView per special placement (map, level start, level clear), gives each the
 * standard banner size and its own ad unit from string resources, and later shows it inside a
 * PopupWindow placed over the activity. The expected order starts with construction, which fills
 * mBannersMap. Next comes createAdsForSpecialPlacements, which is gated by remote config and drops
 * placements without an ad unit. Then createSpecificAd loads the banner and builds its popup on
 * the UI thread, and changeVisibiltyToSpecificAd shows or dismisses that popup. Ad listener
 * callbacks record fill per placement in mBannersLoadStatus for getIfHasFillForSpecificAdLocation,
 * and the lifecycle methods forward to each AdView.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.infrastructure.enums.EMediators;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles banner ads shown in popup windows on special placements (map, level start, level clear),
 * enabled through remote config.
 */

public class AdsOnSpecialPlacementsManager {

    // Constants for placements that can have popups
    public static final String PLACEMENT_LEVEL_START = "LEVEL_START";
    /**
     * No AdView and no load-status entry are made for this placement, so creating, loading or
     * querying fill for it finds nothing, and its fill reports false.
     */
    public static final String PLACEMENT_LEVEL_FAIL = "LEVEL_FAIL";
    public static final String PLACEMENT_LEVEL_CLEARED = "LEVEL_CLEAR";
    public static final String PLACEMENT_MAP = "MAP";

    /**
     * Values are AdView objects on the AdMob path and are cast back to AdView wherever they are
     * used; createBanners removes entries that get no ad unit.
     */
    private Map<String, Object> mBannersMap = null;                        // A map for each placement and the banner view
    private final Map<String, PopupWindow> mPopUps = new HashMap<>();       // A map for each placement and the popup view for the appropriate banner view

    /**
     * Because this field is final and fixed to ADMOB, isAdMobMediator always returns true and
     * every non-AdMob branch is skipped.
     */
    private final EMediators mMediator  = EMediators.ADMOB;                 // Only the AdMob mediator is currently used


    /**
     * Held only while changeVisibilityToSpecificBanner reads mPopUps and posts its show or hide
     * task, so concurrent visibility calls run one at a time.
     */
    private final Object LOCK = new Object();

    /**
     * Ad unit IDs cached by getAdUnitIdForPlacement after the first read from string resources;
     * they stay null until then.
     */
    private String mLevelClearAdUnit;
    private String mLevelStartAdUnit;
    private String mMapAdUnit;


    /**
     * Builds the placement-to-banner map at once. createBanners must run before any load, because
     * an AdView needs its size and ad unit set before loadAd.
     */
    public AdsOnSpecialPlacementsManager(Activity activity)
    {
        if(isAdMobMediator())
        {
            handleBannersMapInitForGoogle(activity);
        }
        else
        {
            handleBannersMapInitForHuawei();
        }

    }


    /**
     * AdsModule's entry: only AD_TYPE_BANNER has an effect, as in changeVisibiltyToSpecificAd.
     */
    public void createSpecificAd(Activity activity, String placement, Point middlePoint, int width, int height, String adType)
    {
        if(AD_TYPE_BANNER.contentEquals(adType))
        {
            createSpecificBanner(activity, placement, middlePoint, width, height);
        }
    }

    /**
     * Returns early if the placement was never in the map or was removed by createBanners.
     * Otherwise the work is posted to the UI thread, so the popup only appears in mPopUps after
     * that task runs, and a visibility change requested before then finds no popup and aborts.
     */
    private void createSpecificBanner(Activity activity, final String placement, Point middlePoint, int width, int height)
    {

        Object banner = mBannersMap.get(placement);
        if(banner == null)
        {
            Logger.logmsg("banners_special","Trying to create Specific Banner for placement %s , but banner does not exist in map",placement);

            return;

        }


        final int bannerWidth =  width;
        final int bannerHeight = height;
        final Point bannerMiddle = middlePoint;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final PopupWindow existingPopupWindow = mPopUps.get(placement);

                // A popup is built only once per placement. Later calls, even with a new position
                // or size, leave the existing one untouched and do not reload the banner.
                if(existingPopupWindow == null) {  // The popup window does not exist so we need to create it
                    // The load starts before the popup is attached; its result arrives later
                    // through the listener set in loadBannerForGoogle.
                    loadBannerForPlacement(placement);


                    Logger.logmsg("banners_special","PopupWindow of banner for placement %s creating new one. midpoint(%d,%d) .width=%d. height=%d"
                    ,placement , bannerMiddle.x, bannerMiddle.y, bannerWidth, bannerHeight);


                    PopupWindow popupWindow = new PopupWindow(activity);
                    popupWindow.setAnimationStyle(R.style.BannerSpecialPlacement);
                    mPopUps.put(placement,popupWindow);

                    popupWindow.setWidth(bannerWidth);
                    popupWindow.setHeight(bannerHeight);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.setClippingEnabled(true);

                    FrameLayout frameLayout = new FrameLayout(activity);
                    FrameLayout.LayoutParams spacerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
                    frameLayout.setLayoutParams(spacerLayoutParams);

                    addAdViewOnPopUpLayout(frameLayout, banner);

                    popupWindow.setContentView(frameLayout);


                    View decorView = activity.getWindow().getDecorView();

                    // The incoming middle point has its y measured from the bottom of the window,
                    // so it is flipped against the decor view height to get a top-left corner.
                    // Example: height 1920, middle (540, 300) and size 320x50 give left
                    // 540-160=380 and top 1920-300-25=1595.
                    int currentDisplayHeight = decorView.getHeight();
                    int leftCornor = bannerMiddle.x - (bannerWidth / 2);
                    int topCornor = currentDisplayHeight - bannerMiddle.y - (bannerHeight / 2);
                    // The corner travels as the content view's tag;
                    // changeVisibilityToSpecificBanner reads it back to position the popup when
                    // showing it.
                    popupWindow.getContentView().setTag(new Point(leftCornor, topCornor));
                }
            }
        });
    }



    private void addAdViewOnPopUpLayout(FrameLayout frameLayout, Object banner) {

        if(isAdMobMediator())
        {
            // The AdView becomes the frame layout's child. addView throws if a view already has a
            // parent, and the once-per-placement popup check keeps this from running twice for the
            // same banner.
            frameLayout.addView((AdView) banner);
        }
        else
        {

        }


    }






    /**
     * Dispatches on adType; the video widget type and any other string leave all popups unchanged.
     */
    public void changeVisibiltyToSpecificAd(final Activity activity, final ViewGroup activityContentView, final String placement, final boolean wantToBeVisible, String adType)
    {
        if(AD_TYPE_BANNER.contentEquals(adType))
        {
            changeVisibilityToSpecificBanner(activity, activityContentView, placement, wantToBeVisible);
        }
        else if(AD_TYPE_VIDEO_WIDGET.contentEquals(adType))
        {

        }
    }



    /**
     * Last placement and mode requested, kept so that an identical back-to-back request returns
     * early.
     */
    private boolean mLastVisibiltyChangeMode;
    private String mLastPlacementThatWasCalledToChangeVisibilty;
    public void changeVisibilityToSpecificBanner(final Activity activity, final ViewGroup activityContentView, final String placement, final boolean wantToBeVisible) {
        // The early return needs both the placement and the mode to match the previous call; any
        // change of placement, even back and forth, goes through.
        if((!TextUtils.isEmpty(mLastPlacementThatWasCalledToChangeVisibilty) && mLastPlacementThatWasCalledToChangeVisibilty.contentEquals(placement)) && mLastVisibiltyChangeMode == wantToBeVisible)
        {
            return;
        }



        // These are recorded before the popup lookup, so a request that aborts because no popup
        // exists yet still counts, and repeating it unchanged afterwards is skipped.
        mLastPlacementThatWasCalledToChangeVisibilty = placement;
        mLastVisibiltyChangeMode = wantToBeVisible;

        synchronized (LOCK) {

            final PopupWindow popupWindow = mPopUps.get(placement);

            if(popupWindow == null)
            {
                Logger.logmsg("banners_special","Trying to change banner visibility of placement %s to %b but popup does not exist in map. Aborting!!!",placement, wantToBeVisible);

                return;
            }

            if (wantToBeVisible) {

                // With NO_GRAVITY, showAtLocation treats corner.x and corner.y as the popup's
                // top-left in window coordinates, using activityContentView's window as the
                // anchor.
                Point corner = (Point) popupWindow.getContentView().getTag();   // This is the corrner we need to position the popup window at

                Logger.logmsg("banners_special","Showing banner for placement %s on position (%d , %d)",placement , corner.x, corner.y);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Guarded by isShowing, so a repeated show neither re-adds the window nor
                        // moves it; the position stays the one computed at creation.
                        if (!popupWindow.isShowing()) {


                            popupWindow.showAtLocation(activityContentView, Gravity.NO_GRAVITY, corner.x, corner.y);


                            popupWindow.update();
                        }
                    }
                });
            }
            else
            {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logmsg("banners_special","Hiding banner for placement %s", placement);

                        // The popup is dismissed only while it is showing, so hiding an already
                        // hidden banner does nothing.
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                    }
                });
            }
        }
    }



    /**
     * Also called by createSpecificBanner. It routes to the AdMob load, and a placement missing
     * from the map is logged and ignored.
     */
    public void loadBannerForPlacement(final String placement)
    {
        Object banner = mBannersMap.get(placement);
        if(banner == null)
        {
            Logger.logmsg("banners_special","Asking to load banner for placement %s with id %s but banner does not exist in map",placement);
            return;
        }



        if(isAdMobMediator())
        {
            loadBannerForGoogle(placement,banner);
        }
        else
        {
            loadBannerForHuawei(placement,banner);
        }




    }

    /**
     * Fill state per placement. It starts false for the three banner placements, is set true on
     * onAdLoaded and false on onAdFailedToLoad, and is reset to false in onDestroy.
     */
    private final Map<String,Boolean> mBannersLoadStatus = new HashMap<String,Boolean>(3)
    {
        {
            put(PLACEMENT_MAP, false);
            put(PLACEMENT_LEVEL_CLEARED, false);
            put(PLACEMENT_LEVEL_START, false);
        }
    };


    /**
     * Returns true only for the banner type on a placement whose last load succeeded. Empty
     * arguments, the video widget type, unknown types and placements without an entry, such as
     * LEVEL_FAIL, all give false.
     */
    public boolean getIfHasFillForSpecificAdLocation(String placement, String adType)
    {
        if(!TextUtils.isEmpty(placement) && !TextUtils.isEmpty(adType))
        {
            if(AD_TYPE_VIDEO_WIDGET.contentEquals(adType))
            {

            }
            else if(AD_TYPE_BANNER.contentEquals(adType))
            {
                Boolean isLoaded = mBannersLoadStatus.get(placement);
                if(isLoaded != null)
                {
                    return isLoaded;
                }
            }
        }

        return false;
    }




    // This function is called by outside this class in order to create the ad object for each placement we defined (i.e map,level_start etc)
    public void createAdsForSpecialPlacements(Activity activity)
    {
        // Remote config decides whether any special-placement banner is wanted; when it says no,
        // createBanners never runs and the AdViews get no size or ad unit.
        if(RemoteConfigManger.getInstance().shouldShowAnyBannerAdOnAnySpecialLocation())
        {
            createBanners(activity);
        }
    }



    public void createBanners(Activity activity)
    {
        // Ad size and ad unit must be set, otherwise shut down creation of that banner and remove it from the map
        List<String> bannerRemoveList = new ArrayList<>(mBannersMap.size());

        // Keys are collected first and removed after the loop, because removing from mBannersMap
        // while iterating its key set would throw ConcurrentModificationException.
        for(String key : mBannersMap.keySet())
        {
            if(!setSizeAndAdUnitForBanner(activity, key))
            {
                bannerRemoveList.add(key);
            }
        }

        mBannersMap.keySet().removeAll(bannerRemoveList);
    }




    /**
     * The size is set even when no ad unit is found. True is returned only after a non-empty ad
     * unit was set, so a placement whose resource string is empty is dropped by createBanners.
     */
    private boolean setSizeAndAdUnitForBanner(Activity activity, String placement)
    {
        if(!TextUtils.isEmpty(placement))
        {
            Object banner = mBannersMap.get(placement);
            if(banner != null)
            {
                // The first thing to do is set the ad size
                setBannerAdSize(banner);
                String adUnitId = getAdUnitIdForPlacement(activity, placement);

                if(!TextUtils.isEmpty(adUnitId))
                {
                    setBannerAdUnit(banner, adUnitId);
                    return true;
                }
                else
                {
                    Log.e("banners_special", "Theres is no legit ad unit for banner with placment " + placement);

                }
            }
        }

        return false;
    }




    /**
     * AdSize.BANNER is the standard 320x50 dp banner; the popup's own width and height come
     * separately from createSpecificAd.
     */
    private void setBannerAdSize(Object banner)
    {
        if(isAdMobMediator())
        {
            ((AdView)banner).setAdSize(AdSize.BANNER);
        }
        else
        {
        }
    }





    private void setBannerAdUnit(Object banner , String adUnit)
    {
        if(isAdMobMediator())
        {
            ((AdView)banner).setAdUnitId(adUnit);
        }
        else
        {
        }
    }






    /**
     * Maps each of the three placements to its own string resource, reads it once and caches it in
     * a field; any other placement gets null.
     */
    private String getAdUnitIdForPlacement(Activity activity, String placement)
    {
        String adUnitId = null;
        if(!isAdMobMediator())
        {
            adUnitId = getAdUnitForHuawei();
        }
        else
        {
            if(PLACEMENT_LEVEL_CLEARED.contentEquals(placement))
            {
                if(TextUtils.isEmpty(mLevelClearAdUnit)) {
                    mLevelClearAdUnit = activity.getResources().getString(R.string.admob_banner_level_clear_id);
                }
                adUnitId = mLevelClearAdUnit;
            }
            else if(PLACEMENT_LEVEL_START.contentEquals(placement))
            {
                if(TextUtils.isEmpty(mLevelStartAdUnit)) {
                    mLevelStartAdUnit = activity.getResources().getString(R.string.admob_banner_level_start_id);
                }
                adUnitId = mLevelStartAdUnit;
            }
            else if(PLACEMENT_MAP.contentEquals(placement))
            {
                if(TextUtils.isEmpty(mMapAdUnit)) {
                    mMapAdUnit = activity.getResources().getString(R.string.admob_banner_map_id);
                }
                adUnitId = mMapAdUnit;
            }
        }

        return adUnitId;
    }



    /**
     * Destroys every AdView and clears the fill flags, so getIfHasFillForSpecificAdLocation
     * reports false until a new load succeeds.
     */
    public void onDestroy()
    {
        handleOnDestroyForSpecialBanners();
        for(String key : mBannersLoadStatus.keySet())
        {
            mBannersLoadStatus.put(key,false);
        }
    }


    /**
     * Expected to be called from the activity's matching lifecycle method so the banners pause and
     * resume with it.
     */
    public void onPause()
    {
        handleOnPauseForSpecialBanners();

    }


    public void onResume()
    {
        handleOnResumeForSpecialBanners();
    }










    private boolean isAdMobMediator()
    {
        return (EMediators.ADMOB == mMediator);
    }




    public static final String AD_UNIT_LEGIT_PREFIX = "ca-app-pub-";
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_VIDEO_WIDGET = "video_widget";



    // ------------------------------------------------------------------------------------------------------------
    //                                                 GOOGLE
    // ------------------------------------------------------------------------------------------------------------

    private void handleBannersMapInitForGoogle(Activity activity)
    {
            // A new Banner object for each placement we defined that could support banners
            mBannersMap = new HashMap<String, Object>(3)
            {
                {
                    // One AdView per placement, each bound to the constructing activity;
                    // LEVEL_FAIL gets none.
                    put(PLACEMENT_MAP, new AdView(activity));
                    put(PLACEMENT_LEVEL_CLEARED, new AdView(activity));
                    put(PLACEMENT_LEVEL_START, new AdView(activity));
                }
            };


    }




    private void handleOnDestroyForSpecialBanners()
    {
        if(isAdMobMediator())
        {
            for(Object banner : mBannersMap.values())
            {
                if(banner != null)
                {
                    ((AdView)banner).destroy();
                }
            }
        }
        else
        {


        }

    }



    private void handleOnPauseForSpecialBanners()
    {
        if(isAdMobMediator())
        {
            if(mBannersMap != null) {
                for (Object banner : mBannersMap.values()) {
                    if (banner != null) {
                        ((AdView) banner).pause();
                    }
                }
            }
        }
        else
        {
            
        }
    }


    private void handleOnResumeForSpecialBanners()
    {
        if(isAdMobMediator())
        {
            for(Object banner : mBannersMap.values())
            {
                if(banner != null)
                {
                    ((AdView)banner).resume();
                }
            }
        }
        else
        {
            
            
        }
    }



    /**
     * Each call installs a fresh listener, replacing the previous one, then issues a new request;
     * the listener keeps mBannersLoadStatus in step with the latest outcome.
     */
    private void loadBannerForGoogle(final String placement, Object banner)
    {
        final AdView adView = (AdView) banner;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

                Logger.logmsg("banners_special","Banner for placement %s with id %s Clicked", placement, adView.getAdUnitId());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();



                Logger.logmsg("banners_special","Banner for placement %s with id %s closed", placement, adView.getAdUnitId());

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                mBannersLoadStatus.put(placement,false);



                Logger.logmsg("banners_special","Banner for placement %s with id %s failed to load. Reason - %s", placement, adView.getAdUnitId(), loadAdError.getMessage());

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();


                Logger.logmsg("banners_special","Banner for placement %s with id %s logged impression", placement, adView.getAdUnitId());
            }

            @Override
            public void onAdLoaded() {
                // Marking fill here is what lets getIfHasFillForSpecificAdLocation report true for
                // this placement.
                mBannersLoadStatus.put(placement,true);


                super.onAdLoaded();

                Logger.logmsg("banners_special","Banner for placement %s with id %s Loaded. Adapter class name is %s", placement, adView.getAdUnitId(),adView.getResponseInfo().getMediationAdapterClassName());

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                Logger.logmsg("banners_special","Banner for placement %s with id %s Opened", placement, adView.getAdUnitId());
            }
        });



        final AdRequest adRequest = new AdRequest.Builder().build();
        if (adRequest != null) {
            // An exception from loadAd is logged and swallowed; this method does not touch the
            // load status itself, so the placement keeps its previous value.
            try {
                adView.loadAd(adRequest);
                Logger.logmsg("banners_special","Loading Banner for placement %s with id %s", placement, adView.getAdUnitId());
            } catch(Exception ex)
            {

                Logger.logmsg("banners_special","Could not load ad. IllegalStateException triggered. Stack trace is %s", ex.getMessage());
                ex.printStackTrace();
            }
        }
        else
        {

            Logger.logmsg("banners_special","Could not create an ad request from thr builder. Aborting load");
        }
    }


    // ------------------------------------------------------------------------------------------------------------
    //                                                 HUAWEI
    // ------------------------------------------------------------------------------------------------------------



    private void handleBannersMapInitForHuawei()
    {

    }

    private void loadBannerForHuawei(String placement , Object banner)
    {

    }

    private String getAdUnitForHuawei()
    {

        return null;
    }



}
