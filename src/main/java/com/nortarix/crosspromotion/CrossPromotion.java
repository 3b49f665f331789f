package com.nortarix.crosspromotion;

import com.nortarix.global_module.Logger;

/**
 * The game's cross-promotion screen: its open flag, and the note that a screen of the system or an
 * SDK is about to open over the game.
 */
public class CrossPromotion {

    /**
     * True while the cross-promotion screen is open; interstitials are not shown over it.
     */
    public static boolean isCPOpened = false;

    /**
     * True from a native screen's opening until the game's next resume, which clears it.
     */
    public static boolean isNativeOpened = false;

    /**
     * Call before the screen opens, so the flag is already set when the game pauses.
     */
    public static void nativeOpened() {
        isNativeOpened = true;
        Logger.logmsg("nortarix_cross_promotion", "A native screen is opening over the game");
    }
}
