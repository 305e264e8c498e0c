package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK's AdapterStatus (play-services-ads, not served here).
 * The stand-in SDK reports no adapters, so no instance is ever made.
 */
public interface AdapterStatus {
    String getDescription();

    int getLatency();

    State getInitializationState();

    enum State {
        NOT_READY,
        READY
    }
}
