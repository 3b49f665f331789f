package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Play Games Services' SnapshotMetadataChange: a local stand-in of the cover
 * image and description that a commit gives a saved game of the game service.
 */
public class SnapshotMetadataChange {

    private final Bitmap mCoverImage;

    private final String mDescription;

    private SnapshotMetadataChange(Bitmap coverImage, String description) {
        mCoverImage = coverImage;
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public static class Builder {

        private Bitmap mCoverImage;

        private String mDescription;

        /**
         * The cover image is kept but never sent on commit here.
         */
        public Builder setCoverImage(Bitmap coverImage) {
            mCoverImage = coverImage;
            return this;
        }

        public Builder setDescription(String description) {
            mDescription = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(mCoverImage, mDescription);
        }
    }
}
