/*
 * Binder proxy whose requests carry the fixed descriptor passed to the parent; it declares no
 * methods of its own.
 */
package unnamed;

import android.os.IBinder;

public final class StringProviderProxy extends RemoteBinderProxy implements StringProvider {

    public StringProviderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.api.internal.IStringProvider");
    }
}
