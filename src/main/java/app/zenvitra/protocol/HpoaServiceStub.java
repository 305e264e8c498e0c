package app.zenvitra.protocol;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.playcore_hsdp.zzb;

/**
 * Base stub implementation for the HpoaService interface.
 */
public abstract class HpoaServiceStub extends zzb implements HpoaService {

  /** Returns the local implementation if there is one, otherwise a proxy to the binder. */
  public static HpoaService asInterface(IBinder iBinder) {
    // A null binder yields null rather than a proxy, so callers must check.
    if (iBinder == null) {
      return null;
    }
    IInterface queryLocalInterface =
        iBinder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHpoaService");
    // A binder from this process returns its local object, so calls skip parceling; any other is
    // wrapped in HpoaServiceProxy.
    return queryLocalInterface instanceof HpoaService
        ? (HpoaService) queryLocalInterface
        : new HpoaServiceProxy(iBinder);
  }

  protected HpoaServiceStub() {
    super(null);
  }

}
