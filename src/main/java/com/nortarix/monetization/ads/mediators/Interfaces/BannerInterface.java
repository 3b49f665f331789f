/*
 * Contract each banner mediator follows, such as IronSourceBanner: create, then show, remove or
 * destroy against an Activity, query load state and height, and forward Activity pause and resume.
 */
package com.nortarix.monetization.ads.mediators.Interfaces;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

public interface BannerInterface {
    void create();
    void destroy(Activity activity);
    int getHeight();
    boolean hasPopUpWindow();
    boolean isLoaded();
    void remove(Activity activity);
    void show();
    boolean hasAdListener();
    boolean isLoading();
    void load();
    void onPause(Activity activity);
    void onResume(Activity activity);
    void refresh();
    void setLoadListener(AdListener loadListener);
}
