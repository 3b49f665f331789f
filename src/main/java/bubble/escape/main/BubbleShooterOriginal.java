/*
 * Runs the game inside the engine's activity. In onCreate it builds this layer's parts in a fixed
 * order: the platform API, the ads module with its bridge, cloud saved games, then Facebook. When
 * the engine thread reports the game loaded, onCocosLoaded runs once per process. It marks ads and
 * saved games ready, flushes the queued native calls, and sends on video availability and the
 * consent answer stored earlier. Activity results go to the platform API, Facebook and ads, and
 * pause, resume and destroy go to the ads module. The static _activity lets other classes reach
 * the activity without holding a reference.
 */
package bubble.escape.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import bubble.escape.R;
import bubble.escape.api.AbstractPlatformApi;
import bubble.escape.api.Platform;
import bubble.escape.api.google.onGoogleSignInListener;
import bubble.escape.api.google.savedgames.GoogleSavedGamesManager;
import bubble.escape.outsource.Facebook;
import bubble.escape.tools.NativeMethodsExecutorManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine runs the game in it, and it starts and joins this layer's parts
 * (platform API, ads, cloud saved games, Facebook).
 */
public class BubbleShooterOriginal extends Cocos2dxActivity implements onGoogleSignInListener, OnCocosLoadListener {

    public static BubbleShooterOriginal _activity;
    public static CallbackManager callbackManager;
    public static boolean isCocos2dxLoaded;

    /**
     * The content view that ads are laid over.
     */
    public ViewGroup mActivityContentView;
    public Facebook facebook;

    /**
     * Reads through the static _activity, so it works only after onCreate has set it. With no
     * active network the info is null and the answer is false.
     */
    public static boolean HasInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first in onCreate, so every later step and each static helper that reads _activity
        // sees this instance.
        _activity = this;
        super.onCreate(savedInstanceState);
        mActivityContentView = findViewById(android.R.id.content);

        Platform.createApiInstance(this);

        // AdsModule reads the activity and the content view through the bridge
        AdsModule adsModule = new AdsModule(new BridgeInterfaceMethods());
        AdsCppManager.setAdsModule(adsModule);
        adsModule.initializeAds(getString(R.string.admob_app_id));

        // Only constructed, not kept; the cloud read that follows is a static call.
        new GoogleSavedGamesManager(this);
        GoogleSavedGamesManager.readSnapShotFromCloud();

        FacebookSdk.sdkInitialize(getApplicationContext());
        // Must exist before any activity result arrives, since onActivityResult hands every result
        // to it.
        callbackManager = CallbackManager.Factory.create();
        facebook = new Facebook();

        // The engine's thread runs this once the engine has started the game
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onCocosLoaded();
            }
        });
    }

    @Override
    public void onCocosLoaded() {
        // isCocos2dxLoaded is static and outlives this activity. A recreated activity in the same
        // process posts onCocosLoaded again and returns here at once, so the flush and the calls
        // below run only once.
        if (isCocos2dxLoaded) {
            return;
        }
        isCocos2dxLoaded = true;
        AdsModule adsModule = AdsModule.getInstance();
        adsModule.setIsCocosLoaded(true);
        GoogleSavedGamesManager.mHasInitiatedAll = true;
        // Sends the native calls queued so far to the engine thread, in order. Later calls, such
        // as the sign-in callback below, go straight there.
        NativeMethodsExecutorManager.onEngineLoaded();

        // When the ads module asks for it, availability true is sent now that calls can reach C++.
        if (adsModule.getIsShouldCallVideoAvailable()) {
            AdsModule.callBackVideoAvailableInternal(true);
        }
        // The consent answer that came before the engine loaded was only stored
        SharedPreferences preferences = AdsModule.sBridge.getSharedPreferncesInstance();
        // Applied only when no location is saved yet and the key is present. Because contains is
        // checked first, getBoolean's default of true is never used.
        if (!adsModule.getIsLocationSaved() && preferences.contains(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA)) {
            AdsModule.setLocationToEEA(preferences.getBoolean(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, true));
        }
    }

    @Override
    public void onGoogleSignInFinished(boolean isSignedIn) {
        Logger.logmsg("nortarix_google_sign_in", "Sign in check finished. Signed in [%b]", isSignedIn);
        // Queued rather than called, so it waits for the engine if sign-in finishes before the
        // game has loaded. It is reached by reflection with no arguments.
        NativeMethodsExecutorManager.addToQueue(AbstractPlatformApi.class.getName(), "signInProcessFinished", null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to all three receivers in turn, whatever its requestCode.
        Platform.getApiInstance().onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        AdsModule.getInstance().onActivityResult(requestCode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsModule.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsModule.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Ads are torn down before super.onDestroy, while the activity is still whole.
        AdsModule.getInstance().onDestroy(this);
        super.onDestroy();
    }
}
