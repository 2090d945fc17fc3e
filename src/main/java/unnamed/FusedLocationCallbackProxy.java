/*
 * Binder proxy bound to the fused-location provider callback interface descriptor for the given
 * IBinder.
 */
package unnamed;

import android.os.IBinder;

public final class FusedLocationCallbackProxy extends RemoteBinderProxy implements FusedLocationCallbackInterface {

  public FusedLocationCallbackProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
  }
}
