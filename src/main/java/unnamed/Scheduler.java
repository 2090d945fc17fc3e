package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * A {@link Scheduler} is an object that represents an abstract asynchronous boundary on top
 * of a {@link Runnable}.
 */
public abstract class Scheduler {

    static {
        // The property is in minutes, default 15. For example, 15 becomes 900,000,000,000 ns.
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));
    }

    /**
     * Represents a single task sequencer/executor that should execute sequentially
     * tasks scheduled with it but these tasks may be interleaved with other tasks
     * from the same or different Workers.
     */
    public static abstract class Worker implements Disposable2 {
        /**
         * Returns the 'current time' of the Worker's clock.
         * <p>
         * The default implementation returns {@link System#currentTimeMillis()}
         *
         * @param unit the time unit
         * @return the current time as defined by the Worker
         */
        public long now(TimeUnit unit) {
            // Based on the wall clock, so it can jump when the system time changes. Precision is
            // milliseconds whatever unit is asked for.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        /**
         * Schedules the specified Runnable without delay.
         *
         * @param run the Runnable to schedule
         * @return the Disposable instance to be used for cancelling this Runnable
         */
        public Disposable2 scheduleNow(Runnable run) {
            return schedule(run, 0L, TimeUnit.NANOSECONDS);
        }

        /**
         * Schedules the specified Runnable for execution after the
         * delay indicated via {@code delayTime} and unit.
         *
         * @param run       the Runnable to schedule
         * @param delayTime the time to delay execution
         * @param unit      the unit of measure of the {@code delayTime}
         * @return the Disposable instance to be used for cancelling this Runnable
         */
        public abstract Disposable2 schedule(Runnable run, long delayTime, TimeUnit unit);
    }

    /**
     * Returns an appropriate {@link Worker} instance with respect
     * to the threading semantics of this {@link Scheduler}.
     *
     * @return the worker to schedule tasks to.
     */
    public abstract Worker createWorker();

    /**
     * Schedules the given runnable without delay.
     *
     * @param run the runnable to schedule
     * @return the Disposable instance to be used for cancelling this task
     */
    public Disposable2 scheduleDirect(Runnable run) {
        return schedule2(run, 0L, TimeUnit.NANOSECONDS);
    }

    /**
     * Schedules the given runnable on a new worker after the given delay.
     *
     * @param run   the runnable to schedule
     * @param delay the delay amount
     * @param unit  the unit of measure of the {@code delay} amount
     * @return the Disposable instance to be used for cancelling this task
     */
    public Disposable2 schedule2(Runnable run, long delay, TimeUnit unit) {
        // Each call creates a new worker. The returned task disposes that worker once it has run,
        // so each direct task owns its worker.
        final Worker w = createWorker();

        Runnable decoratedRun = Preconditions.decorate(run);

        ScheduledRunnable task = new ScheduledRunnable(decoratedRun, w);

        w.schedule(task, delay, unit);

        return task;
    }

    /**
     * Ties one runnable to the worker created for it alone.
     */
    static final class ScheduledRunnable implements Disposable2, Runnable, EmptyMarker2 {

        public final Runnable runnable;

        public final Worker worker;

        public Thread runnerThread;

        public ScheduledRunnable(Runnable runnable, Worker worker) {
            this.runnable = runnable;
            this.worker = worker;
        }

        @Override
        public void run() {
            // runnerThread is set first, so a dispose from inside the run can tell it is on the
            // worker's own thread. The finally block disposes even if the runnable throws.
            try {
                runnerThread = Thread.currentThread();
                runnable.run();
            } finally {
                dispose();
                runnerThread = null;
            }
        }

        @Override
        public void dispose() {
            // From another thread, or for any non-ThreadWorker, this calls the worker's full
            // dispose. Inside a ThreadWorker's own run, it only marks the worker disposed and
            // calls shutdown on its executor, once.
            if (runnerThread != Thread.currentThread() || !(worker instanceof ThreadWorker)) {
                worker.dispose();
            } else {
                ThreadWorker w = (ThreadWorker) worker;
                if (!w.disposed) {
                    w.disposed = true;
                    w.executor.shutdown();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }
    }
}
