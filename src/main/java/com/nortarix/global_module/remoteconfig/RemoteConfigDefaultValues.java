/*
 * Plain static fields, not constants, so other code can overwrite a default at run time.
 * RemoteConfigManger reads the current value on every call.
 */
package com.nortarix.global_module.remoteconfig;

/**
 * The values that RemoteConfigManger answers while Remote Config holds none for a key.
 */
public class RemoteConfigDefaultValues {

    /**
     * The fallbacks for isGoogleSavedGamesActive and isFaceBookActive.
     */
    public static boolean GOOGLE_SAVED_GAMES_ACTIVE = true;
    public static boolean FACEBOOK_ACTIVE = true;

    public static class Ads {
        // Written by AdsModule's constructor from the mediators it starts with (1 AdMob,
        // 2 ironSource, 3 MoPub).
        public static int MEDIATOR_BANER_PREORITY = 1;
        public static int MEDIATOR_INTERSTITIAL_PREORITY = 1;
        public static int MEDIATOR_RV_PREORITY = 1;

        /**
         * Of the three waterfall switches, only the interstitial one defaults to on.
         */
        public static boolean RV_WATERFALL_ACTIVE = false;
        public static boolean INTERSTITIAL_WATERFALL_ACTIVE = true;
        public static boolean BANNER_WATERFALL_ACTIVE = false;
        /**
         * In seconds; the fallback for getInactiveInterstitialCoolDown.
         */
        public static int INACTIVE_INTERSTITIAL_COOL_DOWN_SECONDS = 90;
        public static boolean INACTIVE_INTERSTITIAL_ENABLED = true;
        public static boolean SHOW_PROGRESS_DIALOG_BEFORE_INTER = false;
        public static boolean USE_INTERSTITIAL_INSTEAD_OF_RV_WHEN_NO_FILL = true;
        public static boolean FAKE_NO_FILL_FOR_RV = false;
        public static boolean LOAD_APP_OPEN_AD_BEFORE_INIT_SDK = false;
        /**
         * The fallback for getPercentOfBannerHeightToAdd; 0 adds nothing.
         */
        public static int PERCENT_OF_BANNER_HEIGHT_TO_ADD = 0;
        public static boolean USE_ADAPTIVE_BANNERS = true;
        public static boolean SHOW_INTERSTITIAL_ON_EXIT = true;
        public static boolean APP_OPEN_ACTIVE = true;
        public static boolean USE_ADS_ON_SPECIAL_LOCATIONS = true;
        public static boolean SHOW_STATIC_INTERSTITIAL = true;
        public static boolean SHOW_BANNER_ON_SPECIAL_LOCATIONS = true;
        public static boolean NATIVE_ADS_ENABLED = true;
    }
}
