/*
 * Receiving side of HsdpServiceListener. zza maps code 1 to onProgress and code 2 to onComplete,
 * each after reading a Bundle from the data parcel with Bundle.CREATOR. Any other code returns
 * false, and no callback runs. The descriptor string must match the one senders use.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.playcore_hsdp.zzb;
import com.google.android.gms.internal.playcore_hsdp.zzc;

/**
 * Receives incoming transactions and dispatches them to the {@link HsdpServiceListener} methods.
 */
public abstract class HsdpServiceListenerStub extends zzb implements HsdpServiceListener {
  public HsdpServiceListenerStub() {
    super("com.google.android.play.core.hsdp.protocol.IHsdpServiceListener");
  }

  @Override
  protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code == 1) {
      Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
      zzc.zzb(data);
      onProgress(bundle);
    } else if (code != 2) {
      return false;
    } else {
      Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
      zzc.zzb(data);
      onComplete(bundle);
    }
    return true;
  }
}
