/*
 * Holds a host and a payload so the static dispatch of the one to the other can run later,
 * anywhere a Runnable is accepted.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final DispatchHost app;
    public final DispatchPayload torvoDorPart;

    public DispatchRunnable(DispatchHost bootstrapApplicationContext, DispatchPayload torvoDorPart) {
        this.app = bootstrapApplicationContext;
        this.torvoDorPart = torvoDorPart;
    }

    @Override public final void run() {
        DispatchHost.dispatch(this.app, this.torvoDorPart);
    }
}
