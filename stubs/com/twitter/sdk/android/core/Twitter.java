package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android:twitter-core, discontinued and not
 * served here). initialize keeps the configuration; no Twitter service is reached.
 */
public class Twitter {
    private static TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
