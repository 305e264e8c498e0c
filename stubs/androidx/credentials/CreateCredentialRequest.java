package androidx.credentials;

/**
 * Stand-in for AndroidX Credential Manager's CreateCredentialRequest (androidx.credentials, not
 * served here): the base of the requests that save a credential.
 */
public abstract class CreateCredentialRequest {
}
