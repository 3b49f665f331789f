/*
 * Adds showing, loading state, the ad unit id and the exit, start and static flags to the shared
 * ad contract.
 */
package com.nortarix.monetization.ads.infrastructure.interfaces;

public interface IInterstitialInterface extends IAdInterface {

    void show();

    boolean isLoading();

    String getAdUnitId();

    void setIsOnExit(boolean isOnExit);

    void setIsOnStart(boolean isOnStart);

    void setIsStatic(boolean isStatic);
}
