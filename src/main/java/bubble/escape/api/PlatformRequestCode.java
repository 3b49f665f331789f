/*
 * Fixed request codes; onActivityResult compares incoming codes with the ids of LEADERBOARD_UI and
 * ACHIEVEMENTS_UI.
 */
package bubble.escape.api;

public enum PlatformRequestCode {
    SIGN_IN(9001),
    LEADERBOARD_UI(9002),
    ACHIEVEMENTS_UI(9003);

    private final int _id;

    PlatformRequestCode(int id) {
        _id = id;
    }

    public int getId() {
        return _id;
    }
}
