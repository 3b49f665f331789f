/*
 * The three ad kinds that getMediatorPriority reads a priority for.
 */
package com.nortarix.global_module;

public enum EAdType {
    BANNER, INTERSTITIAL, VIDEO
}
