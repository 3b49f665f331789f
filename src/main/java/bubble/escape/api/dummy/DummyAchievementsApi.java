/*
 * Achievements API with no client, so unlocks and increments are always stored in preferences and
 * show requests stay pending.
 */
package bubble.escape.api.dummy;

import bubble.escape.api.AbstractAchievementsApi;
import bubble.escape.api.AchievementsClientApi;

public class DummyAchievementsApi extends AbstractAchievementsApi {

    @Override
    protected AchievementsClientApi getClient() {
        return null;
    }

}
