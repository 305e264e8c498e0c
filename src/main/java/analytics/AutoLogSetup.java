/*
 * Turns on crash, error and ANR reporting, but only when the SDK's automatic app-event logging is
 * enabled. registerReportHandlers asks the feature manager about each report feature and passes
 * the answer to a matching handler, which acts only on true. The crash handler also turns on crash
 * shielding and thread checking when those features are enabled. No state is kept beyond the
 * singleton instance.
 */
package analytics;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;

import crashshield.CrashShield;

import errorreport.ErrorReporter;

import crashreport.CrashReporter;

import anrreport.AnrReporter;

import threadcheck.ThreadChecker;

public final class AutoLogSetup {
    public static final AutoLogSetup INSTANCE = new AutoLogSetup();

    private AutoLogSetup() {
    }

    public static final void registerReportHandlers() {
        // When auto logging is off, no feature is even checked, so none of the reporters are
        // enabled.
        if (!FacebookSdk.getAutoLogAppEventsEnabled()) {
            return;
        }
        FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, enabled -> {
            handleCrashReport(enabled);
        });
        FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, enabled -> {
            handleErrorReport(enabled);
        });
        FeatureManager.checkFeature(FeatureManager.Feature.AnrReport, enabled -> {
            handleAnrReport(enabled);
        });
    }

    private static final void handleCrashReport(boolean enabled) {
        if (enabled) {
            CrashReporter.Companion.enable();
            // Crash shielding and thread checks are looked at only inside the enabled crash-report
            // branch, so they stay off whenever crash reporting is off.
            if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                CrashShieldMonitor.enable();
                CrashShield.enable();
            }
            if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                ThreadChecker.enable();
            }
        }
    }

    private static final void handleErrorReport(boolean enabled) {
        if (enabled) {
            ErrorReporter.enable();
        }
    }

    private static final void handleAnrReport(boolean enabled) {
        if (enabled) {
            AnrReporter.enable();
        }
    }
}
