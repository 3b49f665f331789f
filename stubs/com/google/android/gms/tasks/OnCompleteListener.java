package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/**
 * Stand-in for Google Play services' OnCompleteListener: told of a task once it is complete,
 * whether it succeeded or failed.
 */
public interface OnCompleteListener<TResult> {

    void onComplete(@NonNull Task<TResult> task);

}
