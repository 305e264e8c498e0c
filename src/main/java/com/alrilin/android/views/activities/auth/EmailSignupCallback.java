/*
 * Handles the result of an email signup. On status "1" it builds a User from the name, email and
 * password captured by LoginSignupActivity, plus the account id and new-account flag from the
 * response. It stores that user under the "email" source, then logs in and fetches the remote
 * profile through the activity. Otherwise it shows the server message, and a failed call shows the
 * no-internet error.
 */
package com.alrilin.android.views.activities.auth;

import com.alrilin.android.AuthApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.models.StatusWithAccount;
import com.alrilin.android.models.User;

import callbacks.SignupCallback;

class EmailSignupCallback implements SignupCallback {

    final String email;
    final String name;
    final String password;
    final LoginSignupActivity activity;

    EmailSignupCallback(LoginSignupActivity activity, String name, String email, String password) {
        this.name = name;
        this.email = email;
        this.password = password;
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.showNoInternetError();
    }

    @Override
    public void onSuccess(StatusWithAccount statusWithAccount) {
        if (statusWithAccount.getStatus().equals("1")) {
            AnalyticsTracker.getInstance().logMappedEvent("DoneSignupViaEmail");

            User user = new User();
            user.setFullName(name);
            user.setEmail(email);
            user.setAccountPwd(password);
            user.setAccountId(statusWithAccount.getAccountId());
            user.setNewAccount(statusWithAccount.getNewAccount());
            // The image URL is set to an empty string rather than taken from the response.
            user.setImageUrl("");
            ((AuthApplication) activity.getApplication()).saveLoggedInUser(user, "email");

            activity.performLogin(email, password);
            activity.fetchAccountRemoteProfile();

        } else {
            AnalyticsTracker.getInstance().logMappedEvent("FailedSignupViaEmail");
            activity.showSignupError(statusWithAccount.getMessage());
        }
    }

}
