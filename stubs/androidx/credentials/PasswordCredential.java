package androidx.credentials;

import android.os.Bundle;

/** Stand-in for AndroidX Credential Manager's PasswordCredential (androidx.credentials, not served here). */
public class PasswordCredential extends Credential {
    private final String id;
    private final String password;

    public PasswordCredential(String id, String password) {
        super("android.credentials.TYPE_PASSWORD_CREDENTIAL", new Bundle());
        this.id = id;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }
}
