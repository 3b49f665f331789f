package com.google.android.gms.games.snapshot;

/**
 * Stand-in for Google Play Games Services' SnapshotMetadata: a local stand-in of what the game
 * service knows about a saved game, its name and description.
 */
public class SnapshotMetadata {

    private final String mUniqueName;

    private final String mDescription;

    public SnapshotMetadata(String uniqueName, String description) {
        mUniqueName = uniqueName;
        mDescription = description;
    }

    public String getUniqueName() {
        return mUniqueName;
    }
}
