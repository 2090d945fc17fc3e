/*
 * Queues tasks in FIFO order and hands them one at a time to the wrapped executor. Each task is
 * wrapped in a SerialTask whose finally block calls scheduleNext, so the next task is submitted
 * only after the previous one finishes. mActive holds the task most recently handed over, and
 * mLock guards the queue and that handoff.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * An {@link Executor} that runs submitted tasks one at a time on the given executor.
 */

public class SerialExecutor implements Executor {
    public final ArrayDeque<SerialTask> mTasks;
    public final Executor mExecutor;
    public volatile Runnable mActive;

    public final Object mLock;


    public SerialExecutor(Executor executor){
        mExecutor = executor;
        mTasks = new ArrayDeque<>();
        mLock = new Object();
    }

    /**
     * @return true if there are pending tasks.
     */
    public boolean hasPendingTasks() {
        // A task already taken by scheduleNext is no longer queued, so a single running task
        // reports false.
        synchronized (mLock) {
            return !mTasks.isEmpty();
        }
    }

    public void scheduleNext() {
        synchronized (mLock) {
            // poll returns null on an empty queue, which resets mActive so the next execute starts
            // work at once.
            if ((mActive = mTasks.poll()) != null) {
                mExecutor.execute(mActive);
            }
        }
    }

    @Override
    public void execute(Runnable command) {
        synchronized (mLock) {
            mTasks.add(new SerialTask(this, command));
            // While a task is active, the new one just waits; the running task's finally block
            // picks it up.
            if (mActive == null) {
                scheduleNext();
            }
        }
    }

    static class SerialTask implements Runnable {
        public final SerialExecutor serialExecutor;
        public final Runnable task;

        public SerialTask(SerialExecutor executor, Runnable task) {
            this.serialExecutor = executor;
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.run();
            } finally {
                // In finally, so the chain continues even when the task throws.
                serialExecutor.scheduleNext();
            }
        }
    }
}
