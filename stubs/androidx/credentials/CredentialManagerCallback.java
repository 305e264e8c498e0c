package androidx.credentials;

/** Stand-in for AndroidX Credential Manager's CredentialManagerCallback (androidx.credentials, not served here). */
public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
