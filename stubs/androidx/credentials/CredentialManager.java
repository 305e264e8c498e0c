package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

/**
 * Stand-in for AndroidX Credential Manager (androidx.credentials:credentials, not served here).
 * No credential provider (Google account, saved passwords) is reachable, so every request ends
 * as if the user dismissed the sign-in sheet: onError gets a GetCredentialException of type
 * TYPE_USER_CANCELED, through the given executor.
 */
public interface CredentialManager {

    static CredentialManager create(Context context) {
        return (ctx, request, cancellationSignal, executor, callback) -> executor.execute(() ->
                callback.onError(new GetCredentialException(GetCredentialException.TYPE_USER_CANCELED,
                        "No credential provider is available") {
                }));
    }

    void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                            Executor executor,
                            CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback);
}
