/*
 * Single-method callback through which a requestStatus reply arrives as a Bundle.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback passed to {@link HpoaService#requestStatus}.
 */
public interface HpoaServiceCallback extends IInterface {

  void onResult(Bundle bundle) throws RemoteException;

}
