/*
 * Handles the result of a reset request for ForgotPasswordActivity. Each handler first hides the
 * screen's loader, then shows a message dialog, and any exception from showing it is reported to
 * Crashlytics.
 */
package com.alrilin.android.views.activities.auth;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.models.StatusWithMessage;

import app.dialog2.MessageDialogFragment;

import callbacks.AccountRequestCallback;

class ForgotPasswordCallback implements AccountRequestCallback {
    /**
     * Keeps the screen that started the request, so the handlers can reach its loader, strings and
     * fragment manager.
     */
    final ForgotPasswordActivity activity;

    ForgotPasswordCallback(ForgotPasswordActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onNoInternet() {
        this.activity.hideLoader();
        try {
            // The no-internet dialog only closes itself and leaves the reset screen open for
            // another try.
            MessageDialogFragment.newInstanceWithText(this.activity.getString(R.string.please_connect_to_internet), R.string.continue_w).show(this.activity.getSupportFragmentManager(), MessageDialogFragment.class.getName());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onRequestFailed(StatusWithMessage messageObject) {
        this.activity.hideLoader();
        try {
            MessageDialogFragment dialog = MessageDialogFragment.newInstanceWithText(messageObject.getMessage(), R.string.continue_w);
            dialog.show(this.activity.getSupportFragmentManager(), MessageDialogFragment.class.getName());
            // After a failed request, pressing the dialog's button also finishes the reset screen.
            dialog.positiveClickListener = view -> this.activity.finish();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

}
