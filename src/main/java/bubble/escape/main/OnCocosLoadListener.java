/*
 * Callback interface with a single hook for reacting to Cocos2d-x having loaded.
 */
package bubble.escape.main;

public interface OnCocosLoadListener {
    void onCocosLoaded();
}
