/*
 * Gives the achievements API a client that wraps the Play Games achievements client, which is
 * obtained from the platform's current activity.
 */
package bubble.escape.api.google;

import android.app.Activity;

import bubble.escape.api.AbstractAchievementsApi;
import bubble.escape.api.AchievementsClientApi;
import bubble.escape.api.Platform;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.PlayGames;

public class GoogleAchievementsApi extends AbstractAchievementsApi {

    @Override
    protected AchievementsClientApi getClient() {
        Activity activity = Platform.getApiInstance().getActivity();
        AchievementsClient achievementsClient = PlayGames.getAchievementsClient(activity);
        // A new wrapper is built each time getClient runs, so its retry-after-sign-in flag always
        // starts cleared.
        return new GoogleAchievementsClientApi(achievementsClient);
    }

}
