/*
 * Disconnects the client reached through the parent wrapper's callback whenever it is run.
 */
package unnamed;

public final class DisconnectRunnable implements Runnable {

    public final CallbackWrapper parent;

    public DisconnectRunnable(CallbackWrapper parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.callback.client.disconnect();
    }

}
