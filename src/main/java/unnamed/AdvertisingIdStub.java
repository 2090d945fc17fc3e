/*
 * Turns a binder into a BinderInterface. A null binder gives null, an in-process BinderInterface
 * found under the advertising-id service descriptor is returned directly, and any other binder is
 * wrapped in a new AdvertisingIdProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends InterfaceBinder implements BinderInterface {

  public static BinderInterface asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }

    IInterface iInterface =
        binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");

    if (iInterface instanceof BinderInterface) {
      return (BinderInterface) iInterface;
    } else {
      return new AdvertisingIdProxy(binder);
    }
  }
}
