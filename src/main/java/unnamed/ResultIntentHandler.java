package unnamed;

import android.content.Intent;

public interface ResultIntentHandler {
    /**
     * Returns a pending result that later yields an Integer for this intent.
     */
    PendingResult<Integer> awaitResult(Intent intent);
}
