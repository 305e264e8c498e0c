package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play In-App Review's ReviewManagerFactory (com.google.android.play:review, not
 * served here). The Play Store's review service is not available, so the manager it creates
 * answers every request with a failed task, as the real one does on a device without the Play
 * Store: complete listeners see an unsuccessful task and failure listeners get the exception.
 */
public class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new UnavailableReviewManager();
    }

    private static final class UnavailableReviewManager implements ReviewManager {
        @Override
        public Task<ReviewInfo> requestReviewFlow() {
            return new FailedTask<>();
        }

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
            return new FailedTask<>();
        }
    }

    private static final class FailedTask<T> extends Task<T> {
        private final Exception exception = new IllegalStateException("Play Store review service not available");
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public boolean isSuccessful() {
            return false;
        }

        @Override
        public T getResult() {
            throw new IllegalStateException("Task failed", exception);
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            mainHandler.post(() -> listener.onComplete(this));
            return this;
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            mainHandler.post(() -> listener.onFailure(exception));
            return this;
        }
    }
}
