package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the cocos2d-x engine's activity (the engine and the game are not in this build).
 * Like the engine, it loads the game's native library, keeps the context for getContext(), gives
 * the activity a full-screen layout and runs work on "the engine's thread", here the main looper.
 */
public class Cocos2dxActivity extends Activity {

    private static Context sContext;

    protected FrameLayout mFrameLayout;

    private final Handler mGLThreadHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("game");
        sContext = this;

        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        // Runs on the main thread here, not the engine's GL thread.
        mGLThreadHandler.post(runnable);
    }
}
