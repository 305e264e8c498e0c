/*
 * Shows the result of a password-reset account request as a message dialog on the forgot-password
 * screen. Each callback first hides the activity's loader and then shows a single dialog; a
 * connection error shows a fixed prompt, while a response shows the server's message and closes
 * the screen when its button is pressed. Crashlytics records any exception from building or
 * showing the dialog, so the callback does not throw.
 */
package com.alrilin.android.views.activities.auth;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.models.StatusWithMessage;

import app.dialog2.MessageDialogFragment;

import callbacks.AccountCallback;

class ResetPasswordCallback implements AccountCallback {
    final ForgotPasswordActivity activity;

    ResetPasswordCallback(ForgotPasswordActivity forgotPasswordActivity) {
        this.activity = forgotPasswordActivity;
    }

    @Override
    public void onConnectionError() {
        // The loader is hidden before the dialog is attempted, so it goes away even if showing the
        // dialog fails.
        activity.hideLoader();
        try {
            MessageDialogFragment.newInstanceWithText(activity.getString(R.string.please_connect_to_internet), R.string.continue_w).show(activity.getSupportFragmentManager(), MessageDialogFragment.class.getName());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResponse(StatusWithMessage model) {
        activity.hideLoader();
        try {
            MessageDialogFragment newInstance = MessageDialogFragment.newInstanceWithText(model.getMessage(), R.string.continue_w);
            newInstance.show(activity.getSupportFragmentManager(), MessageDialogFragment.class.getName());
            // The listener is set after show() and closes the activity only on the success path;
            // the connection-error dialog leaves the screen open for a retry.
            newInstance.positiveClickListener = view -> activity.finish();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
