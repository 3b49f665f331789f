/*
 * Platform API built from the dummy leaderboards and achievements APIs, so leaderboard and
 * achievement calls always take the no-client paths of the abstract classes.
 */
package bubble.escape.api.dummy;

import android.app.Activity;

import bubble.escape.api.AbstractPlatformApi;

public class DummyPlatformApi extends AbstractPlatformApi {

    public DummyPlatformApi(Activity activity) {
        super(
            activity,
            new DummyLeaderboardsApi(),
            new DummyAchievementsApi()
        );
    }

}
