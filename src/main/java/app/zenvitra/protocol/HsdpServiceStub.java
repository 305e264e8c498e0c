package app.zenvitra.protocol;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.playcore_hsdp.zzb;

/**
 * Base stub implementation for the HsdpService interface.
 */
public abstract class HsdpServiceStub extends zzb implements HsdpService {

  /** Returns the local implementation if there is one, otherwise a proxy to the binder. */
  public static HsdpService asInterface(IBinder iBinder) {
    // A null binder yields null rather than a proxy, so callers must check.
    if (iBinder == null) {
      return null;
    }
    IInterface queryLocalInterface =
        iBinder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHsdpService");
    // A binder from this process returns its local HsdpService; any other is wrapped in
    // HsdpServiceProxy.
    return queryLocalInterface instanceof HsdpService
        ? (HsdpService) queryLocalInterface
        : new HsdpServiceProxy(iBinder);
  }

  protected HsdpServiceStub() {
    super(null);
  }
}
