/*
 * Binder proxy for the install referrer service. Subclasses build a request with newRequestParcel,
 * which writes the interface token first, then send it with transactAndReply and read the returned
 * reply. The request is always recycled inside transactAndReply; the reply goes back to the
 * caller.
 */
package referrer.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerServiceProxy implements IInterface {
    private final IBinder remote;

    private final String descriptor;

    protected InstallReferrerServiceProxy(final IBinder remote) {
        this.remote = remote;
        descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    protected final Parcel newRequestParcel() {
        final Parcel request = Parcel.obtain();
        request.writeInterfaceToken(descriptor);
        return request;
    }

    protected final Parcel transactAndReply(final Parcel request) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            // Transaction code 1 with flags 0, which is a two-way call; readException rethrows any
            // exception the service wrote into the reply.
            remote.transact(1, request, reply, 0);
            reply.readException();
        } catch (final RuntimeException throwable) {
            // On a runtime failure the reply is recycled before rethrowing, so no reply is handed
            // out.
            reply.recycle();
            throw throwable;
        } finally {
            request.recycle();
        }

        return reply;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
