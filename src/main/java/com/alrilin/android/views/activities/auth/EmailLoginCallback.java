/*
 * Handles the result of an email login. A response with status "1" logs a success event, stores
 * the returned user under the "email" source, runs performLogin with the typed credentials and
 * fetches the remote profile. Any other status logs a failure event and shows the server message,
 * and a failed call shows the no-internet error.
 */
package com.alrilin.android.views.activities.auth;

import com.alrilin.android.AuthApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.SubscriptionSyncManager;
import com.alrilin.android.models.User;

import callbacks.AuthCallback;

import app.utils.AppLogger;

class EmailLoginCallback implements AuthCallback {

    final String email;
    final String password;
    final LoginEmailActivity activity;

    EmailLoginCallback(LoginEmailActivity activity, String email, String password) {
        this.email = email;
        this.password = password;
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        AppLogger.debug(SubscriptionSyncManager.TAG,"Login from email failed");
        activity.showNoInternetError();
    }

    @Override
    public void onSuccess(User user) {
        AppLogger.debug(SubscriptionSyncManager.TAG,"Login from email success");
        // Status must be non-null, and only the exact string "1" counts as success.
        if (user.getStatus().equals("1")) {
            AnalyticsTracker.getInstance().logMappedEvent("DoneLoginViaEmail");
            ((AuthApplication) activity.getApplication()).saveLoggedInUser(user, "email");
            activity.performLogin(email, password);
            activity.fetchAccountRemoteProfile();
        } else {
            AnalyticsTracker.getInstance().logMappedEvent("FailedLoginViaEmail");
            activity.showLoginError(user.getMessage());
        }
    }

}
