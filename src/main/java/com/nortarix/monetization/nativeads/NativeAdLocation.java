package com.nortarix.monetization.nativeads;

/**
 * Where a native ad can stand in for a regular one.
 */
public enum NativeAdLocation {
    /**
     * Ordinals follow this order; reordering changes any ordinal or values() index used elsewhere.
     */
    BANNER, INTERSTITIAL, SESSION_START
}
