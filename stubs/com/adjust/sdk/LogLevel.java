package com.adjust.sdk;

/** Stand-in for the Adjust SDK's LogLevel (adjust-android, not served here). */
public enum LogLevel {
    VERBOSE,
    SUPPRESS
}
