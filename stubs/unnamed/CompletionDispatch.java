// Stand-in for an internal of the Play tasks library (its failure-dispatch runnable is obfuscated): only what CompletionNotifier uses.
package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * Runs on the notifier's executor: hands the failed task's exception to the notifier's failure
 * listener, if one is still set.
 */
public final class CompletionDispatch implements Runnable {
    public final CompletionNotifier<?> notifier;
    public final Task<?> task;

    public CompletionDispatch(CompletionNotifier<?> notifier, Task<?> task) {
        this.notifier = notifier;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (notifier.lock) {
            if (notifier.listener != null) {
                notifier.listener.onFailure(task.getException());
            }
        }
    }
}
