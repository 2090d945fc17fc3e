/*
 * Finishes a binder connection on whichever thread runs it. Under the owner's lock, it wraps the
 * binder in a ServiceBinder, sets the owner's state to 2 and queues a ConnectionTask on the
 * client's executor. A null binder, or a RemoteException while wrapping, fails the owner with code
 * 0 instead.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

public final class ServiceConnectRunnable implements Runnable {
    public final BinderConnection owner;
    public final IBinder binder;

    public ServiceConnectRunnable(BinderConnection owner, IBinder binder) {
        this.owner = owner;
        this.binder = binder;
    }


    @Override
    public final void run() {
        BinderConnection owner = this.owner;
    IBinder binder = this.binder;

        synchronized (owner) {
            if (binder != null) {
                try {
                    owner.service = new ServiceBinder(binder);
                } catch (RemoteException e) {
                    owner.fail(0, e.getMessage());
                    return;
                }

                owner.state = 2;
                owner.client.executor.execute(new ConnectionTask(owner));
                return;
            }

            owner.fail(0, "Null service connection");
        }
    }

}
