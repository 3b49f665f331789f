package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/**
 * Stand-in for Google Play services' OnFailureListener: told the exception of a task that failed.
 */
public interface OnFailureListener {

    void onFailure(@NonNull Exception e);

}
