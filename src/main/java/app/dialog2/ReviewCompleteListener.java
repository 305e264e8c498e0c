/*
 * Handles the result of the in-app review request that RatePopupManager.requestInAppReview starts.
 * On success it waits one second on the given Handler, then launches the review flow if the
 * manager's activity is still alive. A canceled or failed flow, or a failed request, falls back to
 * the manager's store page, and outcomes are logged as analytics events.
 */
package app.dialog2;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.AnalyticsTracker;

class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    final Handler handler;
    final ReviewManager reviewManager;
    final RatePopupManager manager;

    ReviewCompleteListener(RatePopupManager manager, Handler handler, ReviewManager reviewManager) {
        this.handler = handler;
        this.reviewManager = reviewManager;
        this.manager = manager;
    }

    @Override
    public void onComplete(@NonNull Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // We got the ReviewInfo object, launch the review flow
            ReviewInfo reviewInfo = task.getResult();
            // Captured so the lambdas can reach the manager's activity as it is when they run.
            ReviewCompleteListener listener = this;

            handler.postDelayed(() -> {
                // Wait for 1 second before starting Google's in-app review flow
                if (listener.manager.activity != null &&
                        !listener.manager.activity.isFinishing()) {
                    // launchReviewFlow needs a live activity, which is why the activity is checked
                    // again after each asynchronous step.
                    Task<Void> flow = reviewManager.launchReviewFlow(manager.activity, reviewInfo);
                    flow.addOnCompleteListener(task1 -> {

                        // The review flow has finished
                        if (task1.isSuccessful()) {
                            AnalyticsTracker.getInstance().logMappedEvent("showInAppReview");
                        } else if (task1.isCanceled()) {
                            // Otherwise open google play
                            if (listener.manager.activity != null &&
                                    !listener.manager.activity.isFinishing()) {
                                listener.manager.openMarketPage();
                            }
                        }
                    });
                    flow.addOnFailureListener(e -> {
                        e.printStackTrace();
                        // Log error and open google play
                        AnalyticsTracker.getInstance().logMappedEvent("failedInAppReview");
                        // Flow failures are also recorded to Crashlytics, unlike request failures
                        // below.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        if (listener.manager.activity != null &&
                                !listener.manager.activity.isFinishing()) {
                            listener.manager.openMarketPage();
                        }
                    });
                }
            }, 1000);
        } else {
            // The request failed, open Google Play
            AnalyticsTracker.getInstance().logMappedEvent("failedInAppReview");
            // Unlike the branches above, this fallback opens the store page without checking
            // whether the activity is finishing.
            manager.openMarketPage();
        }

    }
}
