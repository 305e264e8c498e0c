package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Listener passed to {@link HsdpService#requestDownload} and {@link HsdpService#startSession}.
 */
public interface HsdpServiceListener extends IInterface {
  /**
   * HsdpServiceListenerStub dispatches code 1 here, and code 2 to onComplete.
   */
  void onProgress(Bundle bundle) throws RemoteException;

  void onComplete(Bundle bundle) throws RemoteException;

}
