// Stand-in for an internal of the measurement client library (no served library holds it under this name): only the member BundleReceiverStub calls.
package unnamed;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Receives one bundle through the binder and wakes whoever waits on it.
 */
public class BundleReceiverImpl extends BundleReceiverStub {
    public final AtomicReference<Bundle> received = new AtomicReference<>();

    public void receiveBundle(Bundle bundle) {
        synchronized (received) {
            received.set(bundle);
            received.notifyAll();
        }
    }
}
