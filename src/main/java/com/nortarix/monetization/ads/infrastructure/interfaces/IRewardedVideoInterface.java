/*
 * Adds showing to the shared ad contract for rewarded videos.
 */
package com.nortarix.monetization.ads.infrastructure.interfaces;

public interface IRewardedVideoInterface extends IAdInterface {

    void show();
}
