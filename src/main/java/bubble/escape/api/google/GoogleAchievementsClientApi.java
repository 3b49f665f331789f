package bubble.escape.api.google;

import androidx.annotation.NonNull;

import bubble.escape.api.AbstractPlatformApi;
import bubble.escape.api.AchievementsClientApi;
import bubble.escape.api.Platform;
import bubble.escape.api.PlatformRequestCode;
import bubble.escape.main.BubbleShooterOriginal;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Thin adapter from AchievementsClientApi onto the Play Games AchievementsClient; unlock and
 * increment are fire-and-forget, their results are never observed.
 */
public class GoogleAchievementsClientApi implements AchievementsClientApi {

    private final AchievementsClient mAchievementsClient;

    // Set for the one show that is retried after a sign-in, so its failure is not retried again
    private boolean mIsRetryAfterSignIn;

    public GoogleAchievementsClientApi(AchievementsClient achievementsClient) {
        mAchievementsClient = achievementsClient;
    }

    @Override
    public void unlock(String achievementId) {
        mAchievementsClient.unlock(achievementId);
    }

    @Override
    public void increment(String achievementId, int amount) {
        mAchievementsClient.increment(achievementId, amount);
    }

    @Override
    public void showAchievements() {
        // On failure to get the intent, a sign-in is attempted and, if it authenticates,
        // showAchievements runs once more; a failed retry ends there.
        final boolean isRetryAfterSignIn = mIsRetryAfterSignIn;
        mIsRetryAfterSignIn = false;
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(intent -> Platform.getApiInstance().getActivity().startActivityForResult(intent, PlatformRequestCode.ACHIEVEMENTS_UI.getId()))
                .addOnFailureListener(e -> {
                    if (isRetryAfterSignIn) {
                        return;
                    }
                    //getting the intent failed, so sign in again and retry on success
                    PlayGames.getGamesSignInClient(BubbleShooterOriginal._activity).signIn()
                            .addOnSuccessListener(new OnSuccessListener<AuthenticationResult>() {
                                @Override
                                public void onSuccess(AuthenticationResult authenticationResult) {
                                    //if the user is now authenticated we show the achievements that
                                    //were initially requested
                                    if (authenticationResult.isAuthenticated()) {
                                        // Recursion happens before signInProcessFinished, so the
                                        // retried request starts while the sign-in is still
                                        // reported as in progress.
                                        mIsRetryAfterSignIn = true;
                                        showAchievements();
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

}
