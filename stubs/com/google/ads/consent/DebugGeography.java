package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's DebugGeography (a consent service this build cannot reach): the
 * location that consent updates answer with, in place of the real one.
 */
public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED, DEBUG_GEOGRAPHY_EEA, DEBUG_GEOGRAPHY_NOT_EEA
}
