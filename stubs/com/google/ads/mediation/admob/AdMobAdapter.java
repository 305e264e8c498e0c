package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads SDK's AdMobAdapter (play-services-ads, not served here). The
 * app only uses its class as the key of the network extras ("npa") in an ad request.
 */
public final class AdMobAdapter {
}
