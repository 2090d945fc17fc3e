package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stores a computed value in a shared reference and
 * notifies a thread waiting on that reference.
 */
public final class BlockingResultTask implements Runnable {

    public final Owner owner;
    public final AtomicReference result;

    public BlockingResultTask(Owner owner, AtomicReference result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        final AtomicReference result = this.result;
        // notify requires holding the monitor of result, which is also what a waiting thread waits
        // on.
        synchronized (result) {
            try {
                Codec codec = owner.settings.codec;
                Request request = owner.createRequest();
                request.execute();
                result.set(codec.decode(request.key));
            } finally {
                result.notify();
            }
        }
    }
}
