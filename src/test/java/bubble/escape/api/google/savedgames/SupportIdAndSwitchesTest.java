/*
 * The support id from C++ is copied to the system clipboard. The saved-games and Facebook switches
 * take their values from Firebase Remote Config.
 */
package bubble.escape.api.google.savedgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import bubble.escape.GameLauncher;
import bubble.escape.main.BubbleShooterOriginal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportIdAndSwitchesTest {

    @Test
    public void supportIdGoesToTheClipboardAndSwitchesFollowRemoteConfig() {
        BubbleShooterOriginal game = GameLauncher.launch();

        GoogleSavedGamesManager.copyUserIdToClipBoard();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds the id as text.
        assertEquals(GoogleSavedGamesManager.getCostumerSupportIdFromCpp(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With no value set in this setup, both switches read true.
        assertTrue(GoogleSavedGamesManager.isActiveInFireBase());
        assertTrue(GoogleSavedGamesManager.isFaceBookActive());
        // The reads that follow see these values with no further step in between.
        FirebaseRemoteConfig.getInstance().setValue("google_saved_games_active", "false");
        FirebaseRemoteConfig.getInstance().setValue("facebook_active", "false");
        assertFalse(GoogleSavedGamesManager.isActiveInFireBase());
        assertFalse(GoogleSavedGamesManager.isFaceBookActive());
    }
}
