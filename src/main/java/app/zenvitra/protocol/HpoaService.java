/*
 * Declares three calls on the remote HPOA service, each taking a Bundle. Only requestStatus passes
 * a callback for its answer.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Client interface of the remote HPOA service.
 */
public interface HpoaService extends IInterface {

  void requestStatus(Bundle bundle, HpoaServiceCallback hpoa_service_callback)
      throws RemoteException;

  void reportEventAsync(Bundle bundle) throws RemoteException;

  void reportEvent(Bundle bundle) throws RemoteException;

}
