package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's CallbackManager: holds the login callback registered on it. The
 * stand-in's login opens no screen, so no activity result belongs to it.
 */
public class CallbackManager {

    private FacebookCallback<LoginResult> mLoginCallback;

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        mLoginCallback = callback;
    }

    public FacebookCallback<LoginResult> getLoginCallback() {
        return mLoginCallback;
    }

    /**
     * Always false, unlike the SDK's, which dispatches.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
