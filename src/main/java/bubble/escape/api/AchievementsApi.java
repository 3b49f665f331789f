/*
 * Achievement operations that a platform exposes, including deferring work until a client exists
 * and replaying it afterwards.
 */
package bubble.escape.api;

public interface AchievementsApi {

    boolean getIsAchievementShowPending();

    void increment(String achievementId, int numSteps);

    void postPendingData();

    void processPendingActions();

    void resetPendingActions();

    void showAchievements();

    void unlock(String achievementId);

}
