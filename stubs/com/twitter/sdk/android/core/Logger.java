package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's Logger (twitter-core, not served here): the type TwitterConfig takes. */
public interface Logger {
}
