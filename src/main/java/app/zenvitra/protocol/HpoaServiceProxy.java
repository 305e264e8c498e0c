/*
 * Client side of HpoaService. Each method takes a parcel from zza(), writes the Bundle with
 * zzc.zzc (requestStatus also writes the callback with zzc.zzd), and passes it to zzb under a
 * fixed code: 1 requestStatus, 2 reportEventAsync, 3 reportEvent. The receiving side must use the
 * same codes and field order.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.playcore_hsdp.zza;
import com.google.android.gms.internal.playcore_hsdp.zzc;

public final class HpoaServiceProxy extends zza implements HpoaService {

  HpoaServiceProxy(IBinder base) {
    super(base, "com.google.android.play.core.hsdp.protocol.IHpoaService");
  }

  @Override
  public final void requestStatus(Bundle bundle, HpoaServiceCallback hpoaServiceCallback)
      throws RemoteException {
    Parcel parcel = zza();
    zzc.zzc(parcel, bundle);
    zzc.zzd(parcel, hpoaServiceCallback);
    zzb(1, parcel);
  }

  @Override
  public final void reportEventAsync(Bundle bundle) throws RemoteException {
    Parcel parcel = zza();
    zzc.zzc(parcel, bundle);
    zzb(2, parcel);
  }

  @Override
  public final void reportEvent(Bundle bundle) throws RemoteException {
    Parcel parcel = zza();
    zzc.zzc(parcel, bundle);
    zzb(3, parcel);
  }
}
