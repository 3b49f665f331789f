/*
 * Sets up Play Games for an activity. It hands leaderboard and achievement APIs to the base class,
 * initializes the SDK and then checks asynchronously whether the player is already signed in. When
 * the check completes, it stores the result, runs the base class's success or failure hook and
 * tells the activity the outcome.
 */
package bubble.escape.api.google;

import android.app.Activity;

import bubble.escape.api.AbstractPlatformApi;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;

public class GooglePlatformApi extends AbstractPlatformApi {

    private final GamesSignInClient mGamesSignInClient;
    private boolean mIsAccountAuthenticated;

    /**
     * The activity must implement onGoogleSignInListener, or the cast in the completion callback
     * throws ClassCastException.
     */
    public GooglePlatformApi(Activity activity) {
        super(
                activity,
                new GoogleLeaderboardsApi(),
                new GoogleAchievementsApi()
        );
        PlayGamesSdk.initialize(activity);
        mGamesSignInClient = PlayGames.getGamesSignInClient(activity);
        mGamesSignInClient.isAuthenticated().addOnCompleteListener(isAuthenticatedTask -> {
            // getResult is read only after isSuccessful, because getResult throws on a failed
            // task.
            boolean isAuthenticated =
                    (isAuthenticatedTask.isSuccessful()) &&
                            isAuthenticatedTask.getResult().isAuthenticated();
            setAccountIsAuthenticated(isAuthenticatedTask.isSuccessful() && isAuthenticated);
            if (isIsAccountAuthenticated()) {
                onSignInSuccess();
            } else {
                onSignInFailure("none");
            }
            ((onGoogleSignInListener)activity).onGoogleSignInFinished(isIsAccountAuthenticated());
        });
    }

    private void setAccountIsAuthenticated(boolean value) {
		mIsAccountAuthenticated = value;
	}

	public boolean isIsAccountAuthenticated() {
		return mIsAccountAuthenticated;
	}


}
