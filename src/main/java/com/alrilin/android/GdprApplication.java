package com.alrilin.android;

import android.app.Activity;
import android.content.Intent;

import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.setup.ConsentActivity;

import app.utils.EventBus;

/**
 * The consent layer of the application: whether GDPR consent is required, whether it was shown,
 * and the consent screen's state. ConsentActivity clears consentRequested and consentActive when
 * it closes.
 */
public abstract class GdprApplication extends IabBaseApplication {
    /** Consent is required and not given yet: no ads are requested meanwhile. */
    public boolean gdprRequired = false;
    public boolean gdprShown = false;
    public boolean adsDisabled = false;
    public boolean consentRequested = false;
    public boolean consentActive = false;
    /** Set by the GDPR check: the user is subject to GDPR, so consent goes through the consent screen. */
    public boolean emailLoginEnabled = false;
    /** True while the GDPR check runs. */
    public boolean googleLoginEnabled = false;

    /**
     * Opens the consent screen unless it is already open or requested.
     */
    public void showGdprConsent(Activity activity) {
        if (consentRequested || consentActive || activity == null) {
            return;
        }
        consentRequested = true;
        activity.startActivity(new Intent(activity, ConsentActivity.class));
    }

    /**
     * Shows the consent screen once per run for users not required to consent.
     */
    public void showGdprDialog(Activity activity) {
        if (gdprShown) {
            return;
        }
        gdprShown = true;
        showGdprConsent(activity);
    }

    /**
     * The onboarding's consent step for users known to be subject to GDPR: the consent screen.
     */
    public void startEmailLogin(Activity activity) {
        showGdprConsent(activity);
    }

    /**
     * The onboarding's GDPR check, started once while it runs: the remote config is fetched, and
     * GDPR_DETECTOR tells the waiting screens whether the server was reached (true) or not
     * (false). Afterwards emailLoginEnabled says whether the consent screen is the next step.
     */
    public void startGoogleLogin(Activity activity) {
        googleLoginEnabled = true;
        fetchData(activity, (event, loaded) -> {
            googleLoginEnabled = false;
            emailLoginEnabled = Boolean.TRUE.equals(loaded) && UserManager.getInstance().needsGdprConsent();
            gdprRequired = emailLoginEnabled && !UserManager.getInstance().hasFullGdprConsent();
            EventBus.getInstance().post(EventBus.BusEvent.GDPR_DETECTOR, Boolean.TRUE.equals(loaded));
        });
    }

    public abstract void fetchData(Activity activity, EventBus.Listener<Boolean> listener);
}
