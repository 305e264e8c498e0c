package vd;

/**
 * Answer of the profile sync (AuthApplication.syncProfile).
 */
public interface SubscriptionCallback {
    void onSubscriptionSuccess();

    void onSubscriptionFailed();
}
