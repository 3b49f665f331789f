package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's LoginManager (a sign-in service this build cannot reach). A
 * login signs the local player in with the permissions asked for, on top of those already
 * granted, with a token made in this process, and reports success on the main thread to the
 * callback registered last.
 */
public class LoginManager {

    private static final LoginManager sInstance = new LoginManager();

    private CallbackManager mCallbackManager;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
        mCallbackManager = callbackManager;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Opens no screen and never cancels or fails, unlike the SDK; every permission asked for is
     * granted.
     */
    private void logIn(Collection<String> permissions) {
        Set<String> granted = new HashSet<>(permissions);
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null) {
            granted.addAll(current.getPermissions());
        }
        final AccessToken token = new AccessToken(UUID.randomUUID().toString(), granted);
        final CallbackManager callbackManager = mCallbackManager;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken.setCurrentAccessToken(token);
                if (callbackManager != null && callbackManager.getLoginCallback() != null) {
                    callbackManager.getLoginCallback().onSuccess(new LoginResult(token));
                }
            }
        });
    }
}
