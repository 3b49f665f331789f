package bubble.escape.api.google;

import androidx.annotation.NonNull;

import bubble.escape.api.AbstractPlatformApi;
import bubble.escape.api.LeaderboardsClientApi;
import bubble.escape.api.Platform;
import bubble.escape.api.PlatformRequestCode;
import bubble.escape.main.BubbleShooterOriginal;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Adapter from LeaderboardsClientApi onto the Play Games LeaderboardsClient; submitScore does not
 * wait for or report the result.
 */
public class GoogleLeaderboardsClientApi implements LeaderboardsClientApi {

    private final LeaderboardsClient mLeaderboardsClient;

    // Set for the one show that is retried after a sign-in, so its failure is not retried again
    private boolean mIsRetryAfterSignIn;

    public GoogleLeaderboardsClientApi(LeaderboardsClient leaderboardsClient) {
        mLeaderboardsClient = leaderboardsClient;
    }

    @Override
    public void showLeaderboards(String leaderBoardId) {
        // If the intent for this leaderboard cannot be fetched, a sign-in is attempted and the
        // same leaderBoardId is retried once on success; a failed retry ends there.
        final boolean isRetryAfterSignIn = mIsRetryAfterSignIn;
        mIsRetryAfterSignIn = false;
        mLeaderboardsClient.getLeaderboardIntent(leaderBoardId)
                .addOnSuccessListener(intent -> Platform.getApiInstance().getActivity().startActivityForResult(intent, PlatformRequestCode.LEADERBOARD_UI.getId()))
                .addOnFailureListener(e -> {
                    if (isRetryAfterSignIn) {
                        return;
                    }
                    //getting the intent failed, so sign in again and retry on success
                    PlayGames.getGamesSignInClient(BubbleShooterOriginal._activity).signIn()
                            .addOnSuccessListener(new OnSuccessListener<AuthenticationResult>() {
                        @Override
                        public void onSuccess(AuthenticationResult authenticationResult) {
                            //if the user is now authenticated we show the leaderboards that
                            //were initially requested
                            if(authenticationResult.isAuthenticated()){
                                // The retry is issued before signInProcessFinished, so it runs
                                // while sign-in is still marked unfinished.
                                mIsRetryAfterSignIn = true;
                                showLeaderboards(leaderBoardId);
                            }
                            //inform that the sign in process is finished
                            AbstractPlatformApi.signInProcessFinished();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            //if authentication did fail, then we just inform that process is finished
                            AbstractPlatformApi.signInProcessFinished();
                        }
                    });
                });

    }

    @Override
    public void submitScore(String leaderBoardId, long score) {
        mLeaderboardsClient.submitScore(leaderBoardId, score);
    }

}
