// Stand-in for an internal of the HTTP client library (no served library holds it under this name): only the
// waitNanos(lock, nanos) helper that CleanupRunnable calls, i.e. wait on the lock's monitor for the given nanoseconds.
package unnamed;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void waitNanos(Object lock, long nanos) throws InterruptedException {
        long ms = nanos / 1_000_000L;
        long ns = nanos - ms * 1_000_000L;
        synchronized (lock) {
            if (ms > 0L || ns > 0L) {
                lock.wait(ms, (int) ns);
            }
        }
    }
}
