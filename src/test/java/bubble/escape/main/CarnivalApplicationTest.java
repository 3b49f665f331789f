/*
 * Covers the application's start-up and its crash handling. The app's Application class sets up
 * shared preferences, installs the crash handler as the default uncaught-exception handler, leaves
 * logging off by default and starts AppsFlyer, which logs under its own tag. The second test
 * checks that a crash starts the home activity in a new task and passes the crash on to the
 * handler that was set before.
 */
package bubble.escape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.crashhandler.CrashHandler;
import com.nortarix.global_module.crashhandler.CrashHandlerConfiguration;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CarnivalApplicationTest {

    @Test
    public void startsPreferencesLoggingCrashHandlerAndAppsFlyer() {
        Application application = RuntimeEnvironment.getApplication();

        assertTrue(application instanceof CarnivalApplication);
        assertTrue(SharedPreferncesManager.isInitialised());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertFalse(Logger.isLoggingEnabled());
        assertFalse(ShadowLog.getLogsForTag("AppsFlyerLib").isEmpty());

        // Both logging switches follow the stored "logging_enabled"
        SharedPreferncesManager.getInstance().edit().putBoolean("logging_enabled", true).commit();
        // onCreate is called again so that the stored value is read; until then logging keeps the
        // value it got at launch.
        application.onCreate();
        assertTrue(Logger.isLoggingEnabled());
    }

    @Test
    public void crashStartsHomeActivityAndHandsTheCrashOn() {
        Application application = RuntimeEnvironment.getApplication();
        final Throwable[] handedOn = new Throwable[1];
        // A recording handler is installed first, so the crash handler set up next has a handler
        // to pass the crash on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn[0] = throwable);
        CrashHandler.getInstance().init(new CrashHandlerConfiguration.Builder(application)
                .setHomeActivity(BubbleShooterOriginal.class).build());

        RuntimeException crash = new RuntimeException("crash");
        // The default handler is now the crash handler, so calling it acts as an uncaught
        // exception on this thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(BubbleShooterOriginal.class.getName(), started.getComponent().getClassName());
        // Android requires the new-task flag when an activity is started from the application
        // context rather than from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertSame(crash, handedOn[0]);
    }
}
