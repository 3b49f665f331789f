/*
 * Implements the shared BridgeInterfaceHeader for this game. It gives common modules the running
 * activity, its content view and background drawable, the Cocos2d-x context, Firebase Analytics,
 * shared preferences and whether a video ad is available. Native method calls are forwarded to
 * NativeMethodsExecutorManager's queue. Most getters read the static
 * BubbleShooterOriginal._activity, so they need that activity to exist. The ad and purchase
 * reporting hooks have empty bodies, and getRequestPermissionLauncher returns null.
 */
package bubble.escape.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;

import bubble.escape.R;
import bubble.escape.tools.NativeMethodsExecutorManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.monetization.ads.AdsModule;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BridgeInterfaceMethods implements BridgeInterfaceHeader {

    @Override
    public void addToNativeMethodsQueue(String className, String methodName, Class[] parameterTypes, Object[] paramsValues) {
        Log.i("CallBackExecutorManager","addToNativeMethodsQueue !");
        // Passes the class name, method name, parameter types and values unchanged to the queue,
        // which invokes the method later by name.
        NativeMethodsExecutorManager.addToQueue(className,methodName,parameterTypes,paramsValues);
    }

    @Override
    public Activity getActivity() {
        return BubbleShooterOriginal._activity;
    }

    @Override
    public ViewGroup getActivityContentView() {
        return BubbleShooterOriginal._activity.mActivityContentView;
    }

    @Override
    public Drawable getBgDrawable() {
        return BubbleShooterOriginal._activity.getResources().getDrawable(R.drawable.bg);
    }

    @Override
    public Context getContext() {
        // Comes from Cocos2dxActivity rather than from _activity, unlike the other getters here.
        return Cocos2dxActivity.getContext();
    }

    @Override
    public FirebaseAnalytics getFireBaseAnalyticsInstance() {
        return FirebaseAnalytics.getInstance(BubbleShooterOriginal._activity);
    }

    @Override
    public SharedPreferences getSharedPreferncesInstance() {
        // Initialises lazily, so callers still get an instance when the application class has not
        // yet run its own init.
        if(!SharedPreferncesManager.isInitialised()){
            SharedPreferncesManager.init(getContext());
        }
        return SharedPreferncesManager.getInstance();
    }

    @Override
    public boolean hasVideoAd() {
        return AdsModule.hasVideoAd();
    }

    @Override
    public boolean isCocosLoaded() {
        // Reads a static flag on BubbleShooterOriginal; this class never sets it.
        return BubbleShooterOriginal.isCocos2dxLoaded;
    }

    @Override
    public void reportEventBannerShown(String locationOrAdType) {

    }

    @Override
    public void reportEventInterstitialShown(String locationOrAdType) {

    }

    @Override
    public void reportEventBannerTap(String locationOrAdType) {

    }

    @Override
    public void reportEventInterstitialTap(String locationOrAdType) {
    }

    @Override
    public void reportEventAdOpenTap() {

    }

    @Override
    public void reportVideoStarted(String VideoType) {

    }

    @Override
    public void reportVideoEnded(String VideoType) {

    }

    @Override
    public void reportVideoTap(String VideoType) {

    }

    @Override
    public void trackEventAppsFlyerPaidEvent(String currency, long eventValue, String Sku, int orderCount, String orderId, String source) {

    }

    @Override
    public ActivityResultLauncher<String> getRequestPermissionLauncher() {
        // No launcher is provided here; callers receive null.
        return null;
    }
}
