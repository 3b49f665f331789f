package bubble.escape.tools;

import android.util.Log;

import bubble.escape.main.BubbleShooterOriginal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the callbacks to C++ (the static `native` methods of this layer) on the engine's thread, in
 * the order they were queued. Calls made before the engine has loaded the game wait for it.
 */
public class NativeMethodsExecutorManager {

    private static final String TAG = "CallBackExecutorManager";

    private static final List<Runnable> sWaitingCalls = new ArrayList<>();
    private static boolean sIsEngineLoaded;

    /**
     * Synchronized with onEngineLoaded, so a call can never be added to the list after it was
     * flushed and then wait forever.
     */
    public static synchronized void addToQueue(final String className, final String methodName, final Class[] parameterTypes, final Object[] paramsValues) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                invoke(className, methodName, parameterTypes, paramsValues);
            }
        };
        if (sIsEngineLoaded) {
            BubbleShooterOriginal._activity.runOnGLThread(call);
        } else {
            sWaitingCalls.add(call);
        }
    }

    /**
     * Called once the engine has loaded the game: the waiting calls go to its thread, in order.
     */
    public static synchronized void onEngineLoaded() {
        sIsEngineLoaded = true;
        for (Runnable call : sWaitingCalls) {
            BubbleShooterOriginal._activity.runOnGLThread(call);
        }
        sWaitingCalls.clear();
    }

    private static void invoke(String className, String methodName, Class[] parameterTypes, Object[] paramsValues) {
        // A null value array stands for a call with no arguments.
        Object[] values = paramsValues == null ? new Object[0] : paramsValues;
        Log.i(TAG, String.format("Calling %s.%s%s", className, methodName, Arrays.toString(values)));
        try {
            // Looked up by name at each call. The method must be public and static, since invoke
            // gets null as receiver. Any failure is only logged, and the call is dropped.
            Method method = Class.forName(className).getMethod(methodName, parameterTypes == null ? new Class[0] : parameterTypes);
            method.invoke(null, values);
        } catch (Exception e) {
            Log.e(TAG, String.format("Could not call %s.%s", className, methodName), e);
        }
    }
}
