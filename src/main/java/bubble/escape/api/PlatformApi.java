/*
 * Entry point that a platform exposes: its activity, its leaderboards and achievements APIs, and
 * its handling of activity results.
 */
package bubble.escape.api;

import android.app.Activity;
import android.content.Intent;

public interface PlatformApi {

    AchievementsApi getAchievementsApi();

    Activity getActivity();

    LeaderboardsApi getLeaderboardsApi();

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
