/*
 * Answers each switch by reading the key's remote string on every call, so each call sees whatever
 * FirebaseRemoteConfig holds at that moment and nothing is cached here. Two private helpers turn
 * the strings into booleans and ints. They fall back to the matching RemoteConfigDefaultValues
 * field when the string is empty or cannot be read. Each public getter pairs one remote key with
 * one default. Apart from its lazily created singleton, the class holds no state.
 */
package com.nortarix.global_module.remoteconfig;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nortarix.global_module.EAdType;
import com.nortarix.global_module.Logger;

import java.util.Map;

/**
 * Answers the game's switches from Firebase Remote Config, falling back to
 * RemoteConfigDefaultValues for a key that has no remote value.
 */
public class RemoteConfigManger {

    /**
     * The ad types that MonetizationStatsManager counts. Their enum names become part of its
     * preference keys, so renaming a constant changes the stored keys.
     */
    public enum Selectors {
        Banner, Interstitial, RewardedVideo
    }

    private static final String TAG = "nortarix_remote_config";
    private static RemoteConfigManger sInstance;

    public static synchronized RemoteConfigManger getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteConfigManger();
        }
        return sInstance;
    }

    /**
     * Returns every key and value Remote Config holds, with no defaults from
     * RemoteConfigDefaultValues mixed in.
     */
    public Map<String, FirebaseRemoteConfigValue> getValues() {
        return FirebaseRemoteConfig.getInstance().getAll();
    }

    private String getString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    /**
     * Only "true" in any case, or "1", counts as true. Any other non-empty string, such as "yes"
     * or "0", gives false rather than the default; an empty string gives the default.
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * The empty check runs before trimming, so " 90 " parses to 90. A value of "  " passes the
     * check, trims to nothing and fails to parse, so it is logged and the default is used. A value
     * beyond int range, such as "3000000000", takes the same path.
     */
    private int getInt(String key, int defaultValue) {
        String value = getString(key);
        try {
            return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            Logger.logmsg(TAG, "Value [%s] of [%s] is not a number", value, key);
            return defaultValue;
        }
    }

    /**
     * VIDEO, and any value not matched above, reads the rewarded video key.
     */
    public int getMediatorPriority(EAdType adType) {
        switch (adType) {
            case BANNER:
                return getInt("mediator_banner_priority", RemoteConfigDefaultValues.Ads.MEDIATOR_BANER_PREORITY);
            case INTERSTITIAL:
                return getInt("mediator_interstitial_priority", RemoteConfigDefaultValues.Ads.MEDIATOR_INTERSTITIAL_PREORITY);
            default:
                return getInt("mediator_rv_priority", RemoteConfigDefaultValues.Ads.MEDIATOR_RV_PREORITY);
        }
    }

    public boolean isGoogleSavedGamesActive() {
        return getBoolean("google_saved_games_active", RemoteConfigDefaultValues.GOOGLE_SAVED_GAMES_ACTIVE);
    }

    /**
     * userId goes only into the log; every user gets the same answer.
     */
    public boolean isFaceBookActive(String userId) {
        boolean isActive = getBoolean("facebook_active", RemoteConfigDefaultValues.FACEBOOK_ACTIVE);
        Logger.logmsg(TAG, "Facebook active for user [%s] is [%b]", userId, isActive);
        return isActive;
    }

    public boolean isRvWaterFallActiveOnRemote() {
        return getBoolean("rv_waterfall_active", RemoteConfigDefaultValues.Ads.RV_WATERFALL_ACTIVE);
    }

    public boolean isInterstitialWaterFallActiveOnRemote() {
        return getBoolean("interstitial_waterfall_active", RemoteConfigDefaultValues.Ads.INTERSTITIAL_WATERFALL_ACTIVE);
    }

    public boolean isBannerWaterFallActiveInFireBase() {
        return getBoolean("banner_waterfall_active", RemoteConfigDefaultValues.Ads.BANNER_WATERFALL_ACTIVE);
    }

    /**
     * In seconds.
     */
    public int getInactiveInterstitialCoolDown() {
        return getInt("inactive_interstitial_cool_down", RemoteConfigDefaultValues.Ads.INACTIVE_INTERSTITIAL_COOL_DOWN_SECONDS);
    }

    public boolean isInactiveInterstitialEnabled() {
        return getBoolean("inactive_interstitial_enabled", RemoteConfigDefaultValues.Ads.INACTIVE_INTERSTITIAL_ENABLED);
    }

    public boolean shouldShowProgressDialogBeforeInter() {
        return getBoolean("show_progress_dialog_before_inter", RemoteConfigDefaultValues.Ads.SHOW_PROGRESS_DIALOG_BEFORE_INTER);
    }

    public boolean shouldUseInterstitialInsteadOfRvWhenNoFill() {
        return getBoolean("use_interstitial_instead_of_rv_when_no_fill", RemoteConfigDefaultValues.Ads.USE_INTERSTITIAL_INSTEAD_OF_RV_WHEN_NO_FILL);
    }

    public boolean isFakeNoFillForRv() {
        return getBoolean("fake_no_fill_for_rv", RemoteConfigDefaultValues.Ads.FAKE_NO_FILL_FOR_RV);
    }

    public boolean shouldLoadAppOpenAdBeforeInitSdk() {
        return getBoolean("load_app_open_ad_before_init_sdk", RemoteConfigDefaultValues.Ads.LOAD_APP_OPEN_AD_BEFORE_INIT_SDK);
    }

    /**
     * Returned as stored, with no range applied: a remote value of 150 comes back as 150.
     */
    public int getPercentOfBannerHeightToAdd() {
        return getInt("percent_of_banner_height_to_add", RemoteConfigDefaultValues.Ads.PERCENT_OF_BANNER_HEIGHT_TO_ADD);
    }

    public boolean shouldUseAdaptiveBanners() {
        return getBoolean("use_adaptive_banners", RemoteConfigDefaultValues.Ads.USE_ADAPTIVE_BANNERS);
    }

    public boolean shouldShowInterstitialOnExit() {
        return getBoolean("show_interstitial_on_exit", RemoteConfigDefaultValues.Ads.SHOW_INTERSTITIAL_ON_EXIT);
    }

    public boolean isAppOpenIsActiveOnRemote() {
        return getBoolean("app_open_active", RemoteConfigDefaultValues.Ads.APP_OPEN_ACTIVE);
    }

    public boolean shouldUseAnyAdsOnAnySpecialLocation() {
        return getBoolean("use_ads_on_special_locations", RemoteConfigDefaultValues.Ads.USE_ADS_ON_SPECIAL_LOCATIONS);
    }

    public boolean shouldShowStaticInterstitial() {
        return getBoolean("show_static_interstitial", RemoteConfigDefaultValues.Ads.SHOW_STATIC_INTERSTITIAL);
    }

    public boolean shouldShowAnyBannerAdOnAnySpecialLocation() {
        return getBoolean("show_banner_on_special_locations", RemoteConfigDefaultValues.Ads.SHOW_BANNER_ON_SPECIAL_LOCATIONS);
    }

    public boolean isNativeAdsEnabled() {
        return getBoolean("native_ads_enabled", RemoteConfigDefaultValues.Ads.NATIVE_ADS_ENABLED);
    }
}
