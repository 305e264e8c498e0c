package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's DefaultLogger (twitter-core, not served here): keeps its log level. */
public class DefaultLogger implements Logger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
