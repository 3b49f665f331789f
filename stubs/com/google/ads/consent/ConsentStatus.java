package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's ConsentStatus (a consent service this build cannot reach): the
 * user's choice of ads.
 */
public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
