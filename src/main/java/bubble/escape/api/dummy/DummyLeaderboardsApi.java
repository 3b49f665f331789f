/*
 * Leaderboards API with no client: scores are discarded, and show requests only set the pending
 * state.
 */
package bubble.escape.api.dummy;

import bubble.escape.api.AbstractLeaderboardsApi;
import bubble.escape.api.LeaderboardsClientApi;

public class DummyLeaderboardsApi extends AbstractLeaderboardsApi {

    @Override
    protected LeaderboardsClientApi getClient() {
        return null;
    }

}
