/*
 * Calls to C++ that are queued before the game engine has loaded are held. Once it has loaded they
 * run in the order they were added, and calls queued after launch run after them.
 */
package bubble.escape.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bubble.escape.GameLauncher;
import bubble.escape.outsource.Facebook;

import com.nortarix.monetization.ads.AdsModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeMethodsExecutorManagerTest {

    @Test
    public void callsQueuedBeforeTheEngineLoadedRunAfterItInOrder() {
        // Each entry gives the class, the method, the parameter types and the arguments; null for
        // the last two means the method takes no arguments.
        NativeMethodsExecutorManager.addToQueue(AdsModule.class.getName(), "callBackVideoAvailable",
                new Class[]{boolean.class}, new Object[]{true});
        NativeMethodsExecutorManager.addToQueue(Facebook.class.getName(), "callBackFBLoginSuccess", null, null);
        // The engine has not loaded yet, so no queued call has run.
        assertTrue(GameLauncher.callsToCpp().isEmpty());

        GameLauncher.launch();
        NativeMethodsExecutorManager.addToQueue(AdsModule.class.getName(), "callBackVideoFinished",
                new Class[]{String.class, boolean.class}, new Object[]{"zone", false});
        GameLauncher.runEngineThread();

        List<String> calls = GameLauncher.callsToCpp();
        // The two early calls run first and in order. Other start-up calls may follow them, so for
        // the call added after launch only the last entry is checked.
        assertEquals(Arrays.asList("AdsModule.callBackVideoAvailable[true]", "Facebook.callBackFBLoginSuccess[]"), calls.subList(0, 2));
        assertEquals("AdsModule.callBackVideoFinished[zone, false]", calls.get(calls.size() - 1));
    }
}
