package unnamed;

/**
 * Runs the wrapped Runnable at the given Android thread priority.
 */
public final class PriorityRunnable implements Runnable {

    private final Runnable delegate;
    private final int priority;

    public PriorityRunnable(Runnable delegate, int priority) {
        this.delegate = delegate;
        this.priority = priority;
    }

    @Override
    public final void run() {
        // Sets the priority of whatever thread runs this and does not restore it, so a pooled
        // thread keeps it afterwards.
        android.os.Process.setThreadPriority(this.priority);
        this.delegate.run();
    }
}
