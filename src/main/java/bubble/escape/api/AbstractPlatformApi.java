/*
 * Holds the activity and the leaderboards and achievements APIs for one platform and coordinates
 * them around sign-in. Subclasses call onSignInSuccess or onSignInFailure. Success replays a
 * pending achievements show, otherwise a pending leaderboards show, otherwise it only posts stored
 * achievement data; failure discards both pending shows. Activity results for the two UI request
 * codes are forwarded on the UI thread to the native signInProcessFinished.
 */
package bubble.escape.api;

import android.app.Activity;
import android.content.Intent;

import com.nortarix.global_module.Logger;

public abstract class AbstractPlatformApi implements PlatformApi {

    protected final Activity mActivity;

    protected final LeaderboardsApi mLeaderboardsApi;

    protected final AchievementsApi mAchievementsApi;

    public AbstractPlatformApi(Activity activity, LeaderboardsApi leaderboardsApi, AchievementsApi achievementsApi) {
        mActivity = activity;
        mLeaderboardsApi = leaderboardsApi;
        mAchievementsApi = achievementsApi;
    }

    @Override
    public AchievementsApi getAchievementsApi() {
        return mAchievementsApi;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public LeaderboardsApi getLeaderboardsApi() {
        return mLeaderboardsApi;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        Logger.logmsg("GeneralAllMsg", "resultCode code [%d]", requestCode);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logmsg("nortarix_google_sign_in", "On activity result. Request code [%d]. Result code [%d]", requestCode, resultCode);
                // Only the leaderboard and achievements screen codes report completion; SIGN_IN
                // and any other code return without calling native code.
                if (PlatformRequestCode.LEADERBOARD_UI.getId() != requestCode && PlatformRequestCode.ACHIEVEMENTS_UI.getId() != requestCode) {
                    return;
                }
                signInProcessFinished();
            }
        });
    }

    protected void onSignInFailure(String reason) {
        Logger.logmsg("nortarix_game_snapshot", "platform API failed. Reason is [%s]", reason);
        mAchievementsApi.resetPendingActions();
        mLeaderboardsApi.resetPendingActions();
        Logger.logmsg("GeneralAllMsg", reason);
    }

    protected void onSignInSuccess() {
        Logger.logmsg("nortarix_game_snapshot", "platform API onSignInSuccess");
        // Only one branch runs. The achievements processPendingActions also posts stored data, so
        // the leaderboards branch is the only path that skips posting.
        if (mAchievementsApi.getIsAchievementShowPending()) {
            mAchievementsApi.processPendingActions();
        } else if (mLeaderboardsApi.getIsLeaderboardshowPending()) {
            mLeaderboardsApi.processPendingActions();
        } else {
            mAchievementsApi.postPendingData();
        }
    }


    public static native void signInProcessFinished();

}
