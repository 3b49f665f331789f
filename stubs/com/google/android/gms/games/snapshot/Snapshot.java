package com.google.android.gms.games.snapshot;

/**
 * Stand-in for Google Play Games Services' Snapshot: a local stand-in of one opened saved game of
 * the game service, its metadata and its contents.
 */
public class Snapshot {

    private final SnapshotMetadata mMetadata;

    private final SnapshotContents mContents;

    public Snapshot(SnapshotMetadata metadata, SnapshotContents contents) {
        mMetadata = metadata;
        mContents = contents;
    }

    public SnapshotMetadata getMetadata() {
        return mMetadata;
    }

    public SnapshotContents getSnapshotContents() {
        return mContents;
    }
}
