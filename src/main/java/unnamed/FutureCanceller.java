/*
 * Cancels a scheduled future once a Play services Task completes, whether it succeeded, failed or
 * was cancelled.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.ScheduledFuture;

public final class FutureCanceller implements OnCompleteListener {

    public final ScheduledFuture future;

    @Override
    public final void onComplete(Task task) {
        // Passing false means a run already under way is not interrupted.
        this.future.cancel(false);
    }

    public FutureCanceller(ScheduledFuture scheduledFuture) {
        this.future = scheduledFuture;
    }
}
