package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

/**
 * Stand-in for AndroidX Credential Manager (androidx.credentials:credentials, not served here).
 * No credential provider (Google account, saved passwords) is reachable, so every request ends
 * as if the user dismissed the sign-in sheet: onError gets a GetCredentialException of type
 * TYPE_USER_CANCELED, through the given executor. A request to save a credential ends as on a
 * device with no credential provider: onError gets a CreateCredentialException of type
 * TYPE_NO_CREATE_OPTION.
 */
public interface CredentialManager {

    static CredentialManager create(Context context) {
        return new CredentialManager() {
            @Override
            public void getCredentialAsync(Context ctx, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                           Executor executor,
                                           CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
                executor.execute(() ->
                        callback.onError(new GetCredentialException(GetCredentialException.TYPE_USER_CANCELED,
                                "No credential provider is available") {
                        }));
            }

            @Override
            public void createCredentialAsync(Context ctx, CreateCredentialRequest request, CancellationSignal cancellationSignal,
                                              Executor executor,
                                              CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
                executor.execute(() ->
                        callback.onError(new CreateCredentialException(CreateCredentialException.TYPE_NO_CREATE_OPTION,
                                "No create options available") {
                        }));
            }
        };
    }

    void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                            Executor executor,
                            CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback);

    void createCredentialAsync(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
                               Executor executor,
                               CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback);
}
