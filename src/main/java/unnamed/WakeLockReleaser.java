/*
 * Releases the holder's wake lock if it is still held. A plain RuntimeException from release is
 * swallowed, but any subclass of it is rethrown.
 */
package unnamed;

public final class WakeLockReleaser implements Runnable {

    public final WakeLockHolder releaser;

    public WakeLockReleaser(WakeLockHolder holder) {
        this.releaser = holder;
    }

    @Override
    public final void run() {
        WakeLockHolder lock = this.releaser;
        if (lock.wakeLock.isHeld()) {
            try {
                lock.wakeLock.release();
            } catch (RuntimeException e) {
                // The class must match exactly, so IllegalStateException and other subtypes still
                // propagate.
                if (!e.getClass().equals(RuntimeException.class)) {
                    throw e;
                }
                String valueOf = String.valueOf(lock.tag);
                valueOf.concat(" was already released!");
            }
            lock.wakeLock.isHeld();
        }
    }
}
