package unnamed;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} that runs tasks on the current thread.
 */
public final class DirectExecutor implements Executor {
  @Override public final void execute(Runnable command) {
    // Runs synchronously, so any exception from the task reaches the caller of execute.
    command.run();
  }
}
