package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/**
 * Stand-in for Google Play services' Continuation: makes the result of a following task from a
 * completed task; what it throws fails the following task.
 */
public interface Continuation<TResult, TContinuationResult> {

    TContinuationResult then(@NonNull Task<TResult> task) throws Exception;

}
