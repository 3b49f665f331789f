/*
 * Adds the banner's own steps to the shared ad contract: creating it, showing and refreshing it in
 * the content view, removing it, its height, and a show flag set from C++.
 */
package com.nortarix.monetization.ads.infrastructure.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

public interface IBannerInterface extends IAdInterface {

    void create();

    void show(ViewGroup contentView);

    void remove(Activity activity);

    void refresh(ViewGroup contentView);

    /**
     * In pixels.
     */
    int getHeight();

    void setShouldShowFromCpp(boolean shouldShow);
}
