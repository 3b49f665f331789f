package com.nortarix.monetization.nativeads;

/**
 * The Java side's way to ask the C++ game for values it holds.
 */
public class NativeCodeBridge {

    /**
     * The coins balance that the C++ game holds. Implemented in native code.
     */
    public static native int getCoinsBalance();

}
