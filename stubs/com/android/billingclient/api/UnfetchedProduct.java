package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's UnfetchedProduct (billing, not served here): a product the
 * store could not return. The stand-in client lists every product it is asked for, so it makes
 * none; the app reads the list, which stays empty.
 */
public final class UnfetchedProduct {

    private final String productId;
    private final String productType;
    private final int statusCode;

    UnfetchedProduct(String productId, String productType, int statusCode) {
        this.productId = productId;
        this.productType = productType;
        this.statusCode = statusCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
