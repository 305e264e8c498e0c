package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing, not served
 * here). The Play Store is not reached, and the stand-in answers as a connected store where this
 * user has paid for nothing:
 * - startConnection reports OK and the client is ready;
 * - queryPurchasesAsync returns no purchases (no subscription, no lifetime product);
 * - queryProductDetailsAsync lists each product asked for, under its id and type, with the one
 *   plain price the stand-in holds ({@link #PRICE}) and one offer;
 * - launchBillingFlow cannot sell anything and returns BILLING_UNAVAILABLE, so every purchase
 *   ends as not made.
 * Callbacks run on the main thread, as in the real library. Only code among the tests (in this
 * package) may put purchases in {@link #OWNED_PURCHASES}; nothing in the app or the stubs does.
 */
public abstract class BillingClient {

    /** Purchases the store reports as owned, by product type. Empty outside tests. */
    static final Map<String, List<Purchase>> OWNED_PURCHASES = new HashMap<>();

    /** The price the stand-in store lists for every product. */
    static final String PRICE = "$1.00";

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract boolean isReady();

    public abstract BillingResult isFeatureSupported(String feature);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params,
                                                  ProductDetailsResponseListener listener);

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params,
                                             AcknowledgePurchaseResponseListener listener);

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ERROR = 6;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            return new UnpaidBillingClient(listener);
        }
    }

    private static final class UnpaidBillingClient extends BillingClient {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener purchasesUpdatedListener;
        private boolean ready;

        UnpaidBillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            mainHandler.post(() -> {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            });
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return new BillingResult(BillingResponseCode.OK);
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            List<ProductDetails> listed = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                listed.add(new ListedProduct(product.getProductId(), product.getProductType()));
            }
            mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK),
                    QueryProductDetailsResult.create(listed, new ArrayList<>())));
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            List<Purchase> owned = OWNED_PURCHASES.get(params.getProductType());
            List<Purchase> purchases = owned == null ? new ArrayList<>() : new ArrayList<>(owned);
            mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
        }
    }

    /**
     * A product as the stand-in store lists it: titled by its id, with one offer (token
     * "offer-" + id) at {@link #PRICE} ($1.00, 1,000,000 micros of USD), billed once a month
     * ("P1M") for a subscription.
     */
    private static final class ListedProduct extends ProductDetails {
        private final String productId;
        private final String productType;
        private final Offer offer;

        ListedProduct(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
            this.offer = new Offer("offer-" + productId);
        }

        @Override
        public String getProductId() {
            return productId;
        }

        @Override
        public String getProductType() {
            return productType;
        }

        @Override
        public String getTitle() {
            return productId;
        }

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
            return ProductType.INAPP.equals(productType) ? offer : null;
        }

        @Override
        public List<OneTimePurchaseOfferDetails> getOneTimePurchaseOfferDetailsList() {
            List<OneTimePurchaseOfferDetails> offers = new ArrayList<>();
            if (ProductType.INAPP.equals(productType)) {
                offers.add(offer);
            }
            return offers;
        }

        @Override
        public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
            List<SubscriptionOfferDetails> offers = new ArrayList<>();
            if (ProductType.SUBS.equals(productType)) {
                offers.add(offer.subscription);
            }
            return offers;
        }
    }

    /** The one offer of a listed product, as a one-time offer and as a subscription's single phase. */
    private static final class Offer extends ProductDetails.OneTimePurchaseOfferDetails {
        private final String token;
        private final ProductDetails.PricingPhase phase;
        private final ProductDetails.SubscriptionOfferDetails subscription;

        Offer(String token) {
            this.token = token;
            this.phase = new ProductDetails.PricingPhase() {
                @Override
                public String getFormattedPrice() {
                    return PRICE;
                }

                @Override
                public long getPriceAmountMicros() {
                    return 1_000_000L;
                }

                @Override
                public String getPriceCurrencyCode() {
                    return "USD";
                }

                @Override
                public String getBillingPeriod() {
                    return "P1M";
                }
            };
            ProductDetails.PricingPhases phases = new ProductDetails.PricingPhases() {
                @Override
                public List<ProductDetails.PricingPhase> getPricingPhaseList() {
                    List<ProductDetails.PricingPhase> list = new ArrayList<>();
                    list.add(phase);
                    return list;
                }
            };
            this.subscription = new ProductDetails.SubscriptionOfferDetails() {
                @Override
                public String getOfferToken() {
                    return token;
                }

                @Override
                public ProductDetails.PricingPhases getPricingPhases() {
                    return phases;
                }
            };
        }

        @Override
        public String getFormattedPrice() {
            return phase.getFormattedPrice();
        }

        @Override
        public long getPriceAmountMicros() {
            return phase.getPriceAmountMicros();
        }

        @Override
        public String getPriceCurrencyCode() {
            return phase.getPriceCurrencyCode();
        }

        @Override
        public String getOfferToken() {
            return token;
        }
    }
}
