package androidx.credentials;

import android.os.Bundle;

/** Stand-in for AndroidX Credential Manager's CustomCredential (androidx.credentials, not served here). */
public class CustomCredential extends Credential {
    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
