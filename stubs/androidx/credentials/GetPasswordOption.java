package androidx.credentials;

/** Stand-in for AndroidX Credential Manager's GetPasswordOption (androidx.credentials, not served here). */
public class GetPasswordOption extends CredentialOption {
}
