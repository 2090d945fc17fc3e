// Stand-in for an internal of the install-referrer client library (no served library holds it under this name): only what InstallReferrerStub uses.
package unnamed;

import android.os.IBinder;

/**
 * Proxy for a remote install-referrer service binder
 * (com.google.android.finsky.externalreferrer.IGetInstallReferrerService).
 */
public final class InstallReferrerProxy extends RemoteBinderProxy implements RemoteInterfaceTwo {
    public InstallReferrerProxy(IBinder binder) {
        super(binder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }
}
