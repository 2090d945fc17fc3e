// Stand-in for an internal of the location services client library (no served library holds it under this name): only what FusedLocationCallbackProxy uses.
package unnamed;

import android.os.IInterface;

/**
 * The remote fused-location-provider callback interface
 * (com.google.android.gms.location.internal.IFusedLocationProviderCallback) as a type; it declares
 * nothing beyond IInterface.
 */
public interface FusedLocationCallbackInterface extends IInterface {
}
