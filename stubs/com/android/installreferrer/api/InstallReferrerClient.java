package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Stand-in for the Play Install Referrer client (com.android.installreferrer:installreferrer, not
 * served here). The Play Store's referrer service is not available: startConnection reports
 * SERVICE_UNAVAILABLE on the main thread and the client never becomes ready.
 */
public abstract class InstallReferrerClient {

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract ReferrerDetails getInstallReferrer() throws RemoteException;

    public abstract void endConnection();

    /** The response codes passed to onInstallReferrerSetupFinished. */
    public @interface InstallReferrerResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int SERVICE_UNAVAILABLE = 1;
        int FEATURE_NOT_SUPPORTED = 2;
        int DEVELOPER_ERROR = 3;
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new UnavailableClient();
        }
    }

    private static final class UnavailableClient extends InstallReferrerClient {
        @Override
        public void startConnection(InstallReferrerStateListener listener) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE));
        }

        @Override
        public ReferrerDetails getInstallReferrer() throws RemoteException {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }

        @Override
        public void endConnection() {
        }
    }
}
