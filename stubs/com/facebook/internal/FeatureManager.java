package com.facebook.internal;

/**
 * Stand-in for the Facebook SDK's FeatureManager (facebook-core, not served here). Feature flags
 * come from Facebook's servers, which this build does not reach: every feature is off, and
 * checkFeature answers false at once.
 */
public final class FeatureManager {

    private FeatureManager() {
    }

    public static void checkFeature(Feature feature, Callback callback) {
        callback.onCompleted(false);
    }

    public static boolean isEnabled(Feature feature) {
        return false;
    }

    public enum Feature {
        CrashReport,
        CrashShield,
        ThreadCheck,
        ErrorReport,
        AnrReport
    }

    public interface Callback {
        void onCompleted(boolean enabled);
    }
}
