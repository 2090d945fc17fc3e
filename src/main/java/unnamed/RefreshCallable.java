/*
 * Takes one of two paths depending on force. When it is false, the code clears pending state,
 * writes the active store's entries back and resets tracker history. It then completes the owner's
 * activation with null and returns an immediate result. When force is true, it records the flag in
 * preferences and chains a RefreshContinuation onto the parent's pending task on the scheduler's
 * executor.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class RefreshCallable implements Callable {

    public final FetchHandler parent;
    public final Boolean force;

    public RefreshCallable(FetchHandler parent, Boolean force) {
        this.parent = parent;
        this.force = force;
    }

    @Override
    public Object call() {
        // Read first so both branches use this same list.
        List<ConfigEntry> entries = AttributeHolder.getActiveStore(parent.owner).getEntries();
        // A null force throws NullPointerException when unboxed here.
        if (!this.force) {
            AppLogger logger = AppLogger.DEFAULT;
            if (logger.isLoggable(3)) {
                String tag = logger.tag;
            }
            AttributeHolder.clear(parent.owner.getPendingState());
            AttributeHolder.getActiveStore(parent.owner).setEntries(entries);
            AttributeHolder.getTracker(parent.owner).history.reset();
            parent.owner.activation.trySetResult(null);
            return JsonUtils.forResult(null);
        }
        AppLogger logger = AppLogger.DEFAULT;
        if (logger.isLoggable(3)) {
            String tag = logger.tag;
        }
        // Non-null here, because it was already unboxed above.
        boolean val = force;
        AttributeHolder.getPreferences(parent.owner).setEnabled(val);
        Executor executor = AttributeHolder.getScheduler(parent.owner).getExecutor();
        // Returns the chained task rather than a finished result.
        return parent.pendingTask.continueWith(executor,
                new RefreshContinuation(this, entries, val, executor));
    }
}
