/*
 * owner.service is read when run executes, not at construction, so the stored component is
 * delivered to whatever service the owner holds at that moment.
 */
package unnamed;

import android.content.ComponentName;

/**
 * Passes a component name to the owner's service when run.
 */
public final class ServiceConnectedTask implements Runnable {

    public final ServiceOwner owner;
    public final ComponentName component;

    public ServiceConnectedTask(final ServiceOwner owner, final ComponentName component) {
        this.owner = owner;
        this.component = component;
    }

    @Override
    public final void run() {
        ServiceUtils.notifyConnected(this.owner.service, this.component);
    }
}
