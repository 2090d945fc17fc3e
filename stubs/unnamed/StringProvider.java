// Stand-in for the measurement library's remote string-provider interface (no served library holds it under this name): a binder interface marker; StringProviderProxy calls or overrides none of its members.
package unnamed;

import android.os.IInterface;

/** Remote interface com.google.android.gms.measurement.api.internal.IStringProvider. */
public interface StringProvider extends IInterface {
}
