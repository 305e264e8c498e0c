package androidx.credentials;

/**
 * Stand-in for AndroidX Credential Manager's CreateCredentialResponse (androidx.credentials, not
 * served here). The stand-in manager never returns one.
 */
public abstract class CreateCredentialResponse {
}
