/*
 * Direct achievement calls that the abstract layer forwards to once a client is available.
 */
package bubble.escape.api;

public interface AchievementsClientApi {

    void increment(String achievementId, int numSteps);

    void showAchievements();

    void unlock(String achievementId);

}
