/*
 * Runs submitted tasks one at a time, in submission order, on the wrapped executor.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor2 implements Executor {
  public final ArrayDeque<Runnable> taskQueue = new ArrayDeque<>();
  public final Executor mExecutor;
  public Runnable mActive;

  public SerialExecutor2(Executor executor) {
    mExecutor = executor;
  }

  /**
   * Sets mActive to the next queued wrapper, or to null when the queue is empty, which lets the
   * next execute call start the chain again.
   */
  public synchronized void scheduleNext() {
    if ((mActive = taskQueue.poll()) != null) {
      mExecutor.execute(mActive);
    }
  }

  @Override
  public synchronized void execute(final Runnable r) {
    taskQueue.offer(new xk(this, r));
    if (mActive == null) {
      scheduleNext();
    }
  }
}
