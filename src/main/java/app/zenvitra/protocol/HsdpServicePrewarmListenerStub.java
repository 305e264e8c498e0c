/*
 * Receiving side of HsdpServicePrewarmListener. zza reads a Bundle from the data parcel with
 * Bundle.CREATOR, then calls onPrewarmProgress for code 1 or onPrewarmComplete for code 2, and
 * returns true. Any other code returns false without calling either method. The descriptor passed
 * to the superclass must match the senders'.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.playcore_hsdp.zzb;
import com.google.android.gms.internal.playcore_hsdp.zzc;

/**
 * Base stub implementation for the {@link HsdpServicePrewarmListener} interface.
 */
public abstract class HsdpServicePrewarmListenerStub extends zzb implements HsdpServicePrewarmListener {

  public HsdpServicePrewarmListenerStub() {
    super("com.google.android.play.core.hsdp.protocol.IHsdpServicePrewarmListener");
  }

  @Override
  protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code == 1) {
      Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
      zzc.zzb(data);
      onPrewarmProgress(bundle);
    } else if (code != 2) {
      return false;
    } else {
      Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
      zzc.zzb(data);
      onPrewarmComplete(bundle);
    }
    return true;
  }
}
