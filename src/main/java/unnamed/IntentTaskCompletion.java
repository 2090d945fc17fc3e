/*
 * Pairs an Intent with a task source; complete finishes the task with a null result, and a second
 * call throws, as setResult does.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import android.content.Intent;

public final class IntentTaskCompletion {
    public final TaskCompletionSource<Void> completionSource = new TaskCompletionSource<>();
    public final Intent intent;

    public IntentTaskCompletion(Intent intent) {
        this.intent = intent;
    }

    public final void complete() {
        this.completionSource.setResult(null);
    }
}
