/*
 * Client side of HsdpService. Each method takes a parcel from zza(), writes its arguments in
 * declaration order (the listener goes last through zzc.zzd), and passes the parcel to zzb under a
 * fixed code: 1 for fetchPackages, 2 for requestDownload and 4 for startSession. The receiving
 * side must read fields in the same order under the same codes.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.playcore_hsdp.zza;
import com.google.android.gms.internal.playcore_hsdp.zzc;

import java.util.List;

/**
 * Proxy that forwards HsdpService calls to a remote binder.
 */
public final class HsdpServiceProxy extends zza implements HsdpService {

  HsdpServiceProxy(IBinder base) {
    super(base, "com.google.android.play.core.hsdp.protocol.IHsdpService");
  }

  @Override
  public final void fetchPackages(String str, List list, HsdpServicePrewarmListener hsdpServicePrewarmListener)
      throws RemoteException {
    Parcel parcel = zza();
    parcel.writeString(str);
    // Elements must be Parcelable. writeTypedList writes the count and then each element, or -1
    // for a null list.
    parcel.writeTypedList(list);
    zzc.zzd(parcel, hsdpServicePrewarmListener);
    zzb(1, parcel);
  }

  @Override
  public final void requestDownload(
      String first,
      String second,
      String third,
      Bundle bundle,
      HsdpServiceListener hsdpServiceListener)
      throws RemoteException {
    Parcel parcel = zza();
    parcel.writeString(first);
    parcel.writeString(second);
    parcel.writeString(third);
    zzc.zzc(parcel, bundle);
    zzc.zzd(parcel, hsdpServiceListener);
    zzb(2, parcel);
  }

  @Override
  public final void startSession(Bundle bundle, HsdpServiceListener hsdpServiceListener)
      throws RemoteException {
    Parcel parcel = zza();
    zzc.zzc(parcel, bundle);
    zzc.zzd(parcel, hsdpServiceListener);
    zzb(4, parcel);
  }
}
