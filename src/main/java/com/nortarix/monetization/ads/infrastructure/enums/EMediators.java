package com.nortarix.monetization.ads.infrastructure.enums;

/**
 * The ad networks that can serve an ad type; NONE serves nothing.
 */
public enum EMediators {
    /**
     * Remote priorities 1, 2 and 3 stand for ADMOB, IRONSOURCE and MOPUB.
     */
    ADMOB, IRONSOURCE, MOPUB, NONE
}
