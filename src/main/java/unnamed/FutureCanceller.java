package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class FutureCanceller implements CompletionCallback {

    public final ScheduledFuture future;

    @Override
    public final void cancel(CompletedTask task) {
        // Passing false lets a run already in progress finish; only pending runs are stopped.
        this.future.cancel(false);
    }

    public FutureCanceller(ScheduledFuture scheduledFuture) {
        this.future = scheduledFuture;
    }
}
