package com.twitter.sdk.android.core.models;

/**
 * Stand-in for Twitter Kit's User model (twitter-core, not served here). The app only names it as the
 * body type of its Twitter API service declarations; no field of it is read.
 */
public class User {
}
