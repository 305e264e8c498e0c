package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core, not served
 * here). Automatic app-event logging is off: no event reaches Facebook.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return false;
    }
}
