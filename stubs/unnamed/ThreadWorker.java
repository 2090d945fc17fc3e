// Stand-in for an internal of the reactive-streams scheduler library (no served library holds it under this name): only the members that Scheduler.ScheduledRunnable reads and sets.
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

/** A worker that runs its tasks on one executor, which it shuts down once disposed. */
public abstract class ThreadWorker extends Scheduler.Worker {
    public final ScheduledExecutorService executor;
    public volatile boolean disposed;

    public ThreadWorker(ScheduledExecutorService executor) {
        this.executor = executor;
    }
}
