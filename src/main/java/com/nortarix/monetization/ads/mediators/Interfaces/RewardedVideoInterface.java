/*
 * Contract for rewarded video mediators: load, check canShow, show for a zone id, hide, follow
 * Activity pause, resume and destroy, and report events to a RewardedVideoListenerInterfce.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import android.app.Activity;

public interface RewardedVideoInterface {

    boolean canShow();

    CharSequence getMediatorName();

    boolean hasRewardedVideoListenerInterfce();

    void hide();

    void load();

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void setListener(RewardedVideoListenerInterfce listener);

    void show(String zoneId);
}
