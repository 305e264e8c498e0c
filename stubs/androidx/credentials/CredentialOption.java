package androidx.credentials;

/** Stand-in for AndroidX Credential Manager's CredentialOption (androidx.credentials, not served here). */
public abstract class CredentialOption {
}
