package com.alrilin.android.views.activities.base;

/**
 * The purchase layer of the activities: it opens the subscription screen and marks the screen
 * busy while a purchase or restore runs.
 */
public class IabBaseActivity extends SuperActivity {
    public static final String TAG = "IabBaseActivity";

    private boolean loadingShown = false;

    /** The subscription screen opener of this activity. */
    public IabBaseActivity getSubscriptionHelper() {
        return this;
    }

    /**
     * Opens the subscription screen; layer names the place it was opened from, for analytics.
     */
    public void showSubscription(String layer) {
        getApp().openProScreen(layer);
    }

    public void showLoading() {
        loadingShown = true;
    }

    public void hideLoading() {
        loadingShown = false;
    }

    public boolean isLoading() {
        return loadingShown;
    }
}
