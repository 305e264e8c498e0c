package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CustomCredential;

/**
 * Stand-in for Google Identity's GoogleIdTokenCredential
 * (com.google.android.libraries.identity.googleid, not served here): the Google account a
 * credential request returned, read from the credential's data bundle under the library's keys.
 * The stand-in credential manager returns no credential, so the app never gets one here.
 */
public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static final String KEY_PREFIX = "com.google.android.libraries.identity.googleid.";

    private final String id;
    private final String displayName;
    private final Uri profilePictureUri;

    private GoogleIdTokenCredential(Bundle data) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
        this.id = data.getString(KEY_PREFIX + "BUNDLE_KEY_ID");
        this.displayName = data.getString(KEY_PREFIX + "BUNDLE_KEY_DISPLAY_NAME");
        this.profilePictureUri = data.getParcelable(KEY_PREFIX + "BUNDLE_KEY_PROFILE_PICTURE_URI");
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data);
    }

    /** The account's email address, which Google uses as the credential id. */
    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }
}
