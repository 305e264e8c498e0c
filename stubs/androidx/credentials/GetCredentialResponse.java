package androidx.credentials;

/**
 * Stand-in for AndroidX Credential Manager's GetCredentialResponse (androidx.credentials, not
 * served here). The stand-in manager never returns one.
 */
public class GetCredentialResponse {
    private final Credential credential;

    public GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
