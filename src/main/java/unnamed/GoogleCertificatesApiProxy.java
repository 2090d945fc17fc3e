/*
 * Client-side binder proxy whose calls carry the certificates API interface descriptor.
 */
package unnamed;

import android.os.IBinder;

public final class GoogleCertificatesApiProxy extends RemoteBinderProxy implements RemoteServiceInterface
{
    public GoogleCertificatesApiProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }
}
