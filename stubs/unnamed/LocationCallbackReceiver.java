// Stand-in for an internal of the location services client library (no served library holds it under this name): only what LocationCallbackStub uses.
package unnamed;

/**
 * Marks the receiving side of the remote location callback (com.google.android.gms.location.ILocationCallback),
 * the object a LocationCallbackStub hands each location result and availability change to.
 */
public interface LocationCallbackReceiver {
}
