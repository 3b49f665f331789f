/*
 * The Facebook bridge the game calls is tested end to end. Login reports success to C++ and yields
 * a token, the publish permission is asked for separately, and logout clears the token. Sharing
 * shows a dialog only while a network is active.
 */
package bubble.escape.outsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import bubble.escape.GameLauncher;
import bubble.escape.R;
import bubble.escape.main.BubbleShooterOriginal;

import com.facebook.AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    @Test
    public void loginReachesCppAndLogoutClearsTheToken() {
        BubbleShooterOriginal activity = GameLauncher.launch();
        // Before login the token is an empty string, not null.
        assertEquals("", Facebook.GetAccessToken());

        Facebook.Login("public_profile, email, publish_actions");
        // The success callback to C++ runs on the engine's thread, so that thread is run before
        // the calls are read.
        GameLauncher.runEngineThread();

        assertTrue(GameLauncher.callsToCpp().contains("Facebook.callBackFBLoginSuccess[]"));
        assertTrue(Facebook.isLoggedIn());
        // Only the read permissions are asked for at login
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("email"));
        assertFalse(AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"));
        assertFalse(Facebook.GetAccessToken().isEmpty());
        // The app id is the fb_app_id string resource.
        assertEquals(activity.getString(R.string.fb_app_id), Facebook.GetAppId());

        // Asking for publish permissions afterwards adds publish_actions to the current token.
        Facebook.CheckPublishPermissions();
        GameLauncher.runEngineThread();
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"));

        assertTrue(Facebook.Logout());
        assertFalse(Facebook.isLoggedIn());
        assertEquals("", Facebook.GetAccessToken());
    }

    @Test
    public void shareShowsTheDialogOnlyWhenOnline() {
        BubbleShooterOriginal activity = GameLauncher.launch();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network the share stops before any dialog is made, so nothing is logged
        // under the dialog's tag.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Facebook.ShareOnFacebook("title", "message", "", "", "", "");
        assertTrue(ShadowLog.getLogsForTag("ShareDialog").isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Facebook.ShareOnFacebook("title", "message", "", "", "", "");
        // The title and the message are joined by two spaces and a line break, which gives "title
        // \nmessage" as the shared text.
        assertTrue(ShadowLog.getLogsForTag("ShareDialog").get(0).msg.contains("[title  \nmessage]"));
    }
}
