package androidx.credentials.exceptions;

/**
 * Stand-in for AndroidX Credential Manager's CreateCredentialException (androidx.credentials, not
 * served here): a failed request to save a credential, with its type.
 */
public abstract class CreateCredentialException extends Exception {
    /** The type the stand-in manager reports: no credential provider can save the credential. */
    public static final String TYPE_NO_CREATE_OPTION = "androidx.credentials.TYPE_CREATE_CREDENTIAL_NO_CREATE_OPTION";

    private final String type;

    public CreateCredentialException(String type, CharSequence errorMessage) {
        super(errorMessage == null ? null : errorMessage.toString());
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
