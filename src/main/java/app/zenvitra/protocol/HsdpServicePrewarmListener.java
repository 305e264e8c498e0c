/*
 * Callbacks for fetchPackages, each carrying a Bundle: one for progress updates and one for
 * completion.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Listener passed to {@link HsdpService#fetchPackages}.
 */
public interface HsdpServicePrewarmListener extends IInterface {
  void onPrewarmProgress(Bundle bundle) throws RemoteException;

  void onPrewarmComplete(Bundle bundle) throws RemoteException;

}
