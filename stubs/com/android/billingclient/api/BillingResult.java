package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's BillingResult (com.android.billingclient:billing, not served
 * here): a response code, made only by the stand-in client.
 */
public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** The stand-in never has a sub-response: 0, the "no sub-response" code. */
    public int getOnPurchasesUpdatedSubResponseCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode;
    }
}
