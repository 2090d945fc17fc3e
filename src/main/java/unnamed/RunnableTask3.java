package unnamed;

import java.util.concurrent.Callable;

public final class RunnableTask3 extends FutureTaskBase implements Callable {
    public RunnableTask3(Runnable on) {
        super(on);
    }

    /**
     * Runs the wrapped runnable on the calling thread.
     */
    @Override
    public Object call() {
        runnerThread = Thread.currentThread();
        try {
            runnable.run();
        } finally {
            /**
             * Mark the task as finished and release the runner thread.
             */
            lazySet(FINISHED);
            runnerThread = null;
        }
        // Always returns null.
        return null;
    }

}
