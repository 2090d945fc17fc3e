/*
 * AbstractTask whose onRun runs the Runnable given at construction, on whichever thread calls
 * onRun.
 */
package unnamed;

public class RunnableTask2 extends AbstractTask {
    public final Runnable mRunnable;

    public RunnableTask2(TaskScheduler scheduler, Runnable runnable) {
        this.mRunnable = runnable;
    }

    @Override
    public void onRun() {
        this.mRunnable.run();
    }
}
