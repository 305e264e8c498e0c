/*
 * Declares the calls a client makes on the remote HSDP service. fetchPackages reports through an
 * HsdpServicePrewarmListener, while requestDownload and startSession report progress and
 * completion through an HsdpServiceListener.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Client interface of the remote HSDP service.
 */
public interface HsdpService extends IInterface {

  void fetchPackages(
      String str, List list, HsdpServicePrewarmListener hsdpServicePrewarmListener)
      throws RemoteException;

  void requestDownload(
      String first,
      String second,
      String third,
      Bundle bundle,
      HsdpServiceListener hsdpServiceListener)
      throws RemoteException;

  void startSession(Bundle bundle, HsdpServiceListener hsdpServiceListener)
      throws RemoteException;

}
