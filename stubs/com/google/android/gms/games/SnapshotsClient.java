package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Games Services' SnapshotsClient: a local stand-in of the game service's
 * saved games. The bytes of each saved game are kept by name for the life of the process, so what
 * a commit stores is what the next open of that name reads. There is one copy of each saved game,
 * so no conflict arises and the conflict policy of open has nothing to choose.
 */
public class SnapshotsClient {

    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private static final Map<String, byte[]> sSavedGames = new HashMap<>();

    SnapshotsClient() {
    }

    /**
     * A name with no saved game opens with empty contents when create is true, and fails otherwise.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean create, int conflictPolicy) {
        // conflictPolicy is ignored here; the real open can return a conflict.
        byte[] data;
        synchronized (sSavedGames) {
            data = sSavedGames.get(name);
        }
        if (data == null) {
            if (!create) {
                return Task.forException(new IllegalArgumentException("No saved game named " + name));
            }
            data = new byte[0];
        }
        Snapshot snapshot = new Snapshot(new SnapshotMetadata(name, null), new SnapshotContents(data));
        return Task.forResult(new DataOrConflict<>(snapshot));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        String name = snapshot.getMetadata().getUniqueName();
        byte[] data;
        try {
            data = snapshot.getSnapshotContents().readFully();
        } catch (IOException e) {
            return Task.forException(e);
        }
        // Kept in memory only; the real service saves it to the cloud.
        synchronized (sSavedGames) {
            sSavedGames.put(name, data);
        }
        Log.i(PlayGames.TAG, String.format("commitAndClose %s: %d bytes, description [%s]", name, data.length, metadataChange.getDescription()));
        return Task.forResult(new SnapshotMetadata(name, metadataChange.getDescription()));
    }

    /**
     * The result of open: the opened saved game.
     */
    public static class DataOrConflict<T> {

        private final T mData;

        DataOrConflict(T data) {
            mData = data;
        }

        public T getData() {
            return mData;
        }
    }
}
