/*
 * Binder stub base for the install-referrer service interface.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InstallReferrerStub extends RemoteInterfaceStub implements RemoteInterfaceTwo {
  public static RemoteInterfaceTwo asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    // A local object implementing the interface is returned directly; otherwise a proxy wraps the
    // binder for remote calls.
    IInterface fexImplementationObject = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    return (fexImplementationObject instanceof RemoteInterfaceTwo) ? (RemoteInterfaceTwo) fexImplementationObject : new InstallReferrerProxy(binder);
  }

  protected InstallReferrerStub() {
    super(null);
  }
}
