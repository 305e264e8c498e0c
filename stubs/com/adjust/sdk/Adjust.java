package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android, an attribution service not reached
 * here). Initialization and events return at once; nothing is tracked or sent.
 */
public class Adjust {

    private Adjust() {
    }

    public static void initSdk(AdjustConfig adjustConfig) {
    }

    public static void trackEvent(AdjustEvent event) {
    }
}
