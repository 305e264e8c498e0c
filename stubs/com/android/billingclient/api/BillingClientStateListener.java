package com.android.billingclient.api;

/** Stand-in for Google Play Billing's BillingClientStateListener (billing, not served here). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
