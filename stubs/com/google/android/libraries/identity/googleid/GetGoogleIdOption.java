package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

/**
 * Stand-in for Google Identity's GetGoogleIdOption (com.google.android.libraries.identity.googleid,
 * not served here): the "Google account" option of a credential request.
 */
public class GetGoogleIdOption extends CredentialOption {
    private final boolean filterByAuthorizedAccounts;
    private final String serverClientId;
    private final boolean autoSelectEnabled;

    /**
     * The values stay in private fields; unlike the library, they are not passed to
     * CredentialOption as request data.
     */
    private GetGoogleIdOption(boolean filterByAuthorizedAccounts, String serverClientId, boolean autoSelectEnabled) {
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        this.serverClientId = serverClientId;
        this.autoSelectEnabled = autoSelectEnabled;
    }

    public static class Builder {
        private boolean filterByAuthorizedAccounts = true;
        private String serverClientId;
        private boolean autoSelectEnabled;

        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            this.autoSelectEnabled = autoSelectEnabled;
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(filterByAuthorizedAccounts, serverClientId, autoSelectEnabled);
        }
    }
}
