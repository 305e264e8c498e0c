/*
 * Checks how SkuDetails reads a subscription's pricing from Play Billing ProductDetails. The
 * helpers build ProductDetails with a single subscription offer whose pricing phases are kept in
 * the given order. The tests expect price, micros and currency to come from the last phase and the
 * trial period from the first. With one phase, that phase supplies both, so a plain monthly plan
 * reports P1M as its trial period.
 */
package com.alrilin.android.models.iab;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.ProductDetails;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class SkuDetailsTest {

    @Test
    public void subscriptionTakesPriceFromLastPhaseAndTrialFromFirst() {
        // There are two phases, a free week and then the yearly price; $29.99 is 29990000 micros,
        // at one million micros per currency unit.
        SkuDetails details = new SkuDetails(subscription("com.lordenex.mindpal.year_t",
                phase("Free", 0L, "P1W"), phase("$29.99", 29990000L, "P1Y")));

        assertEquals("com.lordenex.mindpal.year_t", details.getSku());
        assertEquals("subs", details.getType());
        assertEquals("$29.99", details.getPrice());
        assertEquals(29990000L, details.getPriceAmountMicros());
        assertEquals("USD", details.getPriceCurrencyCode());
        assertEquals("P1W", details.getmFreeTrialPeriod());
    }

    @Test
    public void singlePhaseSubscriptionReportsItsBillingPeriodAsTrial() {
        // A single $4.99 monthly phase is both the first phase and the last.
        SkuDetails details = new SkuDetails(subscription("com.lordenex.mindpal.monthly",
                phase("$4.99", 4990000L, "P1M")));

        assertEquals("$4.99", details.getPrice());
        assertEquals("P1M", details.getmFreeTrialPeriod());
    }

    private static ProductDetails.PricingPhase phase(String price, long micros, String period) {
        return new ProductDetails.PricingPhase() {
            @Override public String getFormattedPrice() { return price; }
            @Override public long getPriceAmountMicros() { return micros; }
            // Every phase reports USD, so only price and micros show which phase was read.
            @Override public String getPriceCurrencyCode() { return "USD"; }
            @Override public String getBillingPeriod() { return period; }
        };
    }

    private static ProductDetails subscription(String id, ProductDetails.PricingPhase... phases) {
        ProductDetails.PricingPhases pricingPhases = new ProductDetails.PricingPhases() {
            // Arrays.asList keeps the varargs order, and that order decides which phase counts as
            // first and which as last.
            @Override public List<ProductDetails.PricingPhase> getPricingPhaseList() { return Arrays.asList(phases); }
        };
        ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails() {
            @Override public String getOfferToken() { return "token"; }
            @Override public ProductDetails.PricingPhases getPricingPhases() { return pricingPhases; }
        };
        return new ProductDetails() {
            @Override public String getProductId() { return id; }
            @Override public String getProductType() { return "subs"; }
            @Override public String getTitle() { return "Plan"; }
            @Override public String getDescription() { return "A plan"; }
            // Both one-time accessors return null, so only the subscription offer supplies prices.
            @Override public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return null; }
            @Override public List<OneTimePurchaseOfferDetails> getOneTimePurchaseOfferDetailsList() { return null; }
            @Override public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return Collections.singletonList(offer); }
        };
    }
}
