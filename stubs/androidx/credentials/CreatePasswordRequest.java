package androidx.credentials;

/**
 * Stand-in for AndroidX Credential Manager's CreatePasswordRequest (androidx.credentials, not
 * served here): a request to save a user name and password with the credential provider.
 */
public class CreatePasswordRequest extends CreateCredentialRequest {
    private final String id;
    private final String password;

    public CreatePasswordRequest(String id, String password) {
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
