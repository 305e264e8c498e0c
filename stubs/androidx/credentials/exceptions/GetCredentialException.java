package androidx.credentials.exceptions;

/**
 * Stand-in for AndroidX Credential Manager's GetCredentialException (androidx.credentials, not
 * served here): a failed credential request, with its type.
 */
public abstract class GetCredentialException extends Exception {
    /** The type the stand-in manager reports: the user dismissed the request. */
    public static final String TYPE_USER_CANCELED = "android.credentials.GetCredentialException.TYPE_USER_CANCELED";

    private final String type;

    public GetCredentialException(String type, CharSequence errorMessage) {
        super(errorMessage == null ? null : errorMessage.toString());
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
