/*
 * Contract for turning a result Intent into an asynchronous integer Task.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public interface ResultIntentHandler {
    Task<Integer> awaitResult(Intent intent);
}
