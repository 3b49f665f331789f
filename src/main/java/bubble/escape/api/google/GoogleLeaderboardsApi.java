/*
 * Gives the leaderboards API a client that wraps the Play Games leaderboards client, which is
 * obtained from the platform's current activity.
 */
package bubble.escape.api.google;

import android.app.Activity;

import bubble.escape.api.AbstractLeaderboardsApi;
import bubble.escape.api.LeaderboardsClientApi;
import bubble.escape.api.Platform;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;

public class GoogleLeaderboardsApi extends AbstractLeaderboardsApi {

    @Override
    protected LeaderboardsClientApi getClient() {
        Activity activity = Platform.getApiInstance().getActivity();
        LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(activity);
        // A new wrapper is built each time getClient runs, so its retry-after-sign-in flag always
        // starts cleared.
        return new GoogleLeaderboardsClientApi(leaderboardsClient);
    }

}
