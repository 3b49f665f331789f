package com.nortarix.monetization.ads;

/**
 * The kinds of ad unit that AdsUnitProvider looks up.
 */
public enum AdType {
    /**
     * Adds native, app-open and rewarded-interstitial units to the three types of EAdType.
     */
    BANNER, INTERSTITIAL, VIDEO, NATIVE_BANNER, NATIVE_INTER, NATIVE_SESSION_START, APP_OPEN, REWARDED_INTERSTITIAL
}
