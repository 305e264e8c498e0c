package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's AdjustEvent (adjust-android, not served here): an event token with
 * an optional revenue.
 */
public class AdjustEvent {
    private final String eventToken;
    private Double revenue;
    private String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
