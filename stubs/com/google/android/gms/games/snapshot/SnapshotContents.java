package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for Google Play Games Services' SnapshotContents: a local stand-in of the bytes of an
 * opened saved game of the game service.
 */
public class SnapshotContents {

    private byte[] mBytes;

    public SnapshotContents(byte[] bytes) {
        mBytes = bytes.clone();
    }

    public void writeBytes(byte[] content) {
        mBytes = content.clone();
    }

    public byte[] readFully() throws IOException {
        return mBytes.clone();
    }
}
