// Stand-in for an internal of the measurement client library (no served library holds it under this name): only what BundleReceiverStub uses.
package unnamed;

import android.os.IInterface;

/**
 * The remote bundle-receiver interface (com.google.android.gms.measurement.api.internal.IBundleReceiver)
 * as a type; it declares nothing beyond IInterface.
 */
public interface BundleReceiver extends IInterface {
}
