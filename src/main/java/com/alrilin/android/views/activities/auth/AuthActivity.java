/*
 * Loads the signed-in player and moves the user on from the login screens. onCreate registers
 * profileCallback for FETCH_ACCOUNT on the event bus, and onDestroy removes it.
 * fetchAccountRemoteProfile clears local saves and then either loads an existing player and
 * fetches its profile, or creates a new player and posts the event itself. On success the callback
 * logs analytics, syncs the login and opens the main screen, the profile tab or onboarding. On
 * failure it logs out and shows an error. Every show*Error method ends in showErrorDialog.
 */
package com.alrilin.android.views.activities.auth;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.GoogleSignInManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SubscriptionSyncManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.base.SuperActivity;
import com.alrilin.android.views.activities.setup.OnBoardActivity;

import app.dialog2.MessageDialogFragment;
import app.theme.SaveManager;
import app.utils.AppLogger;
import app.utils.EventBus;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePasswordRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.CreateCredentialException;

public class AuthActivity extends SuperActivity {
    /**
     * Filled in onCreate from the application before profileCallback is registered, so the
     * callback can always read OPENED_FROM_PROFILE.
     */
    public SharedPreferences preferences;
    /** Set by this screen's fetchAccountRemoteProfile: only the screen that fetched the account answers its result. */
    private boolean fetchingAccount = false;

    private final EventBus.Listener<Boolean> profileCallback = new EventBus.Listener<Boolean>() {
        @Override
        public void onEvent(EventBus.BusEvent busEvent, Boolean isFetched) {
            // The flag is cleared before any work, so one fetch is answered once and any later
            // FETCH_ACCOUNT post is ignored.
            if (!fetchingAccount) return;
            fetchingAccount = false;
            String TAG2 = SubscriptionSyncManager.TAG;
            AppLogger.debug(TAG2, "fetchAccountRemoteProfile: success :: " + isFetched);
            if (isFetched) {
                AppLogger.debug(TAG2, "Current PlayerManger isFinishedSetup : " + PlayerManager.getInstance().isFinishedSetup());
                // This flag picks both the analytics event and the route. Opened from the profile
                // with setup finished goes to the profile tab. Opened from onboarding without
                // setup finished starts onboarding and keeps this screen.
                boolean fromProfile = AuthActivity.this.preferences.getBoolean("OPENED_FROM_PROFILE", false);
                AnalyticsTracker.getInstance().logMappedEvent(fromProfile ? "LoggedInFromProfileTab" : "LoggedInFromOnboarding");
                AnalyticsTracker.getInstance().logMappedEvent("LoggedIn");
                PlayerManager.getInstance().syncLogin(AuthActivity.this, false);
                UserManager.getInstance().setShowedLostStreakPopup(2);
                SubscriptionSyncManager.getInstance().checkDailyWorkout();
                AuthActivity.this.getApp().proPopupShown = true;
                // A player with finished setup goes to the main screen; any other player goes to
                // onboarding.
                if (PlayerManager.getInstance().isFinishedSetup()) {
                    if (fromProfile) {
                        AuthActivity.this.getApp().openMainActivity(AuthActivity.this, R.id.menu_profile);
                        return;
                    }
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                    AuthActivity.this.startActivity(new Intent(AuthActivity.this, MainActivity.class).setFlags(335544320));
                    AuthActivity.this.closeScreen();
                    return;
                }
                AuthActivity.this.startActivity(new Intent(AuthActivity.this, OnBoardActivity.class).setFlags(335544320));
                // This screen is only closed when it was opened from the profile.
                if (fromProfile) {
                    AuthActivity.this.closeScreen();
                    return;
                }
                return;
            }
            // A failed fetch logs the user out, so a half-loaded account is not kept, and then
            // shows the fetch error dialog.
            UserManager.getInstance().logout();
            AuthActivity.this.showAccountFetchError();
        }
    };

    /**
     * Resets local saves before loading any player. Existing accounts are fetched from the server.
     * New accounts post FETCH_ACCOUNT with true themselves, so profileCallback treats this device's
     * player like a successful fetch. getNewAccount must not return null.
     */
    public void fetchAccountRemoteProfile() {
        String TAG2 = SubscriptionSyncManager.TAG;
        AppLogger.debug(TAG2, "fetchAccountRemoteProfile: started");
        // Set before either branch runs, because the new-account branch posts FETCH_ACCOUNT at
        // once and the listener drops events while this is false.
        fetchingAccount = true;
        UserManager.getInstance().setJustLoggedOut(true);
        // Saves are reset before a player is loaded or created, so either branch starts from
        // cleared local data.
        SaveManager.getSharedInstance().resetSaves();
        // "0" marks an account that already exists on the server
        if (UserManager.getInstance().getNewAccount().equals("0")) {
            AppLogger.debug(TAG2, "Existing Account");
            PlayerManager.getInstance().loadExistingPlayer();
            SubscriptionSyncManager.getInstance().fetchProfile(getApplicationContext(), true, true);
        } else {
            AppLogger.debug(TAG2, "New Account");
            PlayerManager.getInstance().createNewPlayer();
            EventBus.getInstance().post(EventBus.BusEvent.FETCH_ACCOUNT, true);
        }

    }

    void hideAuthProgress() {
    }

    /**
     * Builds a password credential from the given username and password and passes it to the
     * credential manager, with callbacks on the main thread. Nothing happens when
     * GoogleSignInManager has no client.
     */
    protected void performLogin(String username, String password) {
        final CreatePasswordRequest authParams = new CreatePasswordRequest(username, password);
        final CredentialManager authClient = GoogleSignInManager.getInstance().getAuthClient();
        if (authClient == null) {
            return;
        }
        CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callBack = new CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>() {

            @Override
            public void onResult(CreateCredentialResponse result) {
            }


            @Override
            public void onError(@NonNull CreateCredentialException error) {
            }
        };
        authClient.createCredentialAsync(this, authParams, null, ContextCompat.getMainExecutor(this), callBack);
    }

    public void showAccountFetchError() {
        showErrorDialog("Error occurred while fetching account");
    }

    public void showErrorDialog(String message) {
        // Progress is hidden before any dialog, so a failed request never leaves the loader over
        // the message.
        hideAuthProgress();
        try {
            MessageDialogFragment.newInstanceWithText(message, R.string.continue_w).show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
        } catch (Exception e) {
            // Showing a fragment can throw, for example after the activity state is saved. The
            // error is reported instead of crashing the screen.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void showLoginError(String message) {
        // Null and empty messages both fall back to the generic login text.
        if (TextUtils.isEmpty(message)) {
            message = "Error occurred while login to server";
        }
        showErrorDialog(message);
    }

    public void showNoInternetError() {
        showErrorDialog(getString(R.string.please_connect_to_internet));
    }

    public void showSignupError(String message) {
        // Null and empty messages both fall back to the generic signup text.
        if (TextUtils.isEmpty(message)) {
            message = "Error occurred while signup to server";
        }
        showErrorDialog(message);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.preferences = ((AlrilinApplication) getApplication()).getPreferences();
        EventBus.getInstance().register(EventBus.BusEvent.FETCH_ACCOUNT, this.profileCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops a destroyed screen from being called back through the listener it
        // holds.
        EventBus.getInstance().unregister(EventBus.BusEvent.FETCH_ACCOUNT, this.profileCallback);
    }
}
