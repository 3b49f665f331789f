/*
 * Launching the game runs the start-up sign-in check. With no account signed in, the platform API
 * reports it is not authenticated, and the end of the sign-in process is still reported to C++.
 */
package bubble.escape.api.google;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bubble.escape.GameLauncher;
import bubble.escape.api.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlatformApiTest {

    @Test
    public void startUpSignInCheckReachesTheActivityAndCpp() {
        GameLauncher.launch();

        assertFalse(((GooglePlatformApi) Platform.getApiInstance()).isIsAccountAuthenticated());
        assertTrue(GameLauncher.callsToCpp().contains("AbstractPlatformApi.signInProcessFinished[]"));
    }
}
