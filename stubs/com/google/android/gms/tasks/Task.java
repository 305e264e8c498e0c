package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks, not served
 * here): the result of an asynchronous call, with the members the app calls. The stand-ins that
 * return tasks (Play review) hand back tasks that have already failed.
 */
public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /** Whether the task was canceled; the stand-ins' tasks fail and are never canceled. */
    public boolean isCanceled() {
        return false;
    }

    /** The result of a successful task; a failed task throws, as the real one does. */
    public abstract TResult getResult();

    /** The listener is called on the main thread once the task is complete. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /** The listener is called on the main thread if the task failed. */
    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
