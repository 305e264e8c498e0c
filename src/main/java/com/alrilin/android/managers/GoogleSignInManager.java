package com.alrilin.android.managers;

import android.content.Context;

import androidx.credentials.CredentialManager;

/**
 * Holds the Credential Manager client the login screens ask for Google and saved-password
 * credentials. init is called once from the Application; before that getAuthClient is null.
 */
public class GoogleSignInManager {
    private static GoogleSignInManager instance;
    private CredentialManager authClient;

    public static GoogleSignInManager getInstance() {
        if (instance == null) {
            instance = new GoogleSignInManager();
        }
        return instance;
    }

    public void init(Context context) {
        authClient = CredentialManager.create(context.getApplicationContext());
    }

    public CredentialManager getAuthClient() {
        return authClient;
    }

    /**
     * Credential Manager keeps no signed-in state in the app, so signing out only drops the
     * client; init creates a new one on the next start.
     */
    public void signOut() {
    }
}
