/*
 * Routes achievement unlocks, step increments and requests to open the achievements screen either
 * to the client from getClient or, when it returns null, into deferred state. Offline unlocks go
 * into the "pubAch" set and offline increments into the "pubAchInc" set in the activity's default
 * shared preferences; each incremented id's step total is stored as an int under the id itself.
 * postPendingData replays both sets through the client and then empties them. A show request made
 * with no client sets an in-memory flag that processPendingActions replays once, after posting the
 * stored data.
 */
package bubble.escape.api;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nortarix.crosspromotion.CrossPromotion;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractAchievementsApi implements AchievementsApi {

    /**
     * Set only by a public show request made while getClient returns null; cleared by
     * resetPendingActions or when the request is replayed.
     */
    private boolean _isAchievementShowPending = false;

    @Override
    public boolean getIsAchievementShowPending() {
        return _isAchievementShowPending;
    }

    @Override
    public void increment(String id, int numSteps) {

        AchievementsClientApi client = getClient();
        if (client != null) {
            client.increment(id, numSteps);

        } else {

            Activity activity = Platform.getApiInstance().getActivity();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);

            // Copy: the set returned by getStringSet must not be modified
            Set<String> pendingAch = new HashSet<String>(sp.getStringSet("pubAchInc", new HashSet<String>()));
            pendingAch.add(id);

            // Steps add up per id: offline calls of 3 and then 2 steps leave 5 stored under the
            // id, which is later posted as one increment of 5.
            int value = sp.getInt(id, 0);
            SharedPreferences.Editor ed = sp.edit();
            ed.putStringSet("pubAchInc", pendingAch);
            ed.putInt(id, value + numSteps);
            ed.commit();
        }
    }


    @Override
    public void postPendingData() {
        AchievementsClientApi client = getClient();

        Activity activity = Platform.getApiInstance().getActivity();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);

        Set<String> pendingAch = sp.getStringSet("pubAch", new HashSet<String>());
        for (String id : pendingAch) {
            client.unlock(id);
        }

        pendingAch = sp.getStringSet("pubAchInc", new HashSet<String>());
        for (String id : pendingAch) {
            int value = sp.getInt(id, 0);
            client.increment(id, value);
        }

        SharedPreferences.Editor ed = sp.edit();
        // Posted increments must not be sent again
        for (String id : pendingAch) {
            ed.remove(id);
        }
        // Both sets are replaced with empty sets rather than removed, so later reads return an
        // empty set.
        ed.putStringSet("pubAch", new HashSet<String>());
        ed.putStringSet("pubAchInc", new HashSet<String>());
        ed.commit();
    }

    @Override
    public void processPendingActions() {
        // Stored unlocks and increments reach the client before any deferred show is replayed.
        postPendingData();
        showPendingAchievementsIntent();
    }

    @Override
    public void resetPendingActions() {
        _isAchievementShowPending = false;
    }

    @Override
    public void showAchievements() {
        showAchievements(true);
    }

    @Override
    public void unlock(String id) {
        AchievementsClientApi client = getClient();
        if (client != null) {
            client.unlock(id);

        } else {

            Activity activity = Platform.getApiInstance().getActivity();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);

            // Copy: the set returned by getStringSet must not be modified
            Set<String> pendingAch = new HashSet<String>(sp.getStringSet("pubAch", new HashSet<String>()));
            pendingAch.add(id);

            SharedPreferences.Editor ed = sp.edit();
            ed.putStringSet("pubAch", pendingAch);
            ed.commit();
        }
    }

    /**
     * With a client, it tells CrossPromotion that a native screen is opening and then shows the
     * client's screen. Without one, only a public request (shouldSetShowPending true) is kept
     * pending, so a replay cannot set the flag again.
     */
    private void showAchievements(boolean shouldSetShowPending) {
        AchievementsClientApi client = getClient();
        if (client != null) {
            CrossPromotion.nativeOpened();
            client.showAchievements();
        } else if (shouldSetShowPending) {
            _isAchievementShowPending = true;
        }
    }

    /**
     * The flag is cleared before the replay, so the replay runs once; if there is still no client,
     * the request is dropped.
     */
    private void showPendingAchievementsIntent() {
        if (_isAchievementShowPending) {
            _isAchievementShowPending = false;
            showAchievements(false);
        }
    }

    /**
     * Returns null when no client is available; the offline branches above depend on that.
     */
    protected abstract AchievementsClientApi getClient();

}
