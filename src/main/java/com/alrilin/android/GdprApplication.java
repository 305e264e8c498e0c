package com.alrilin.android;

import android.app.Activity;
import android.content.Intent;

import com.alrilin.android.views.activities.auth.LoginActivity;
import com.alrilin.android.views.activities.auth.LoginEmailActivity;
import com.alrilin.android.views.activities.setup.ConsentActivity;

/**
 * The consent layer of the application: whether GDPR consent is required, whether it was shown,
 * and the consent screen's state. ConsentActivity clears consentRequested and consentActive when
 * it closes.
 */
public abstract class GdprApplication extends IabBaseApplication {
    public boolean gdprRequired = false;
    public boolean gdprShown = false;
    public boolean adsDisabled = false;
    public boolean consentRequested = false;
    public boolean consentActive = false;
    public boolean emailLoginEnabled = false;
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

    public void startEmailLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginEmailActivity.class));
    }

    public void startGoogleLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
