package unnamed;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * Base of the app's background services. Work is queued with
 * {@link JobIntentService#enqueueWork(android.content.Context, Class, int, Intent)} under the
 * service's own job id and handed, one intent at a time on a worker thread, to
 * {@link #onHandleIntent}.
 */
public abstract class BackgroundIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        onHandleIntent(intent);
    }

    /**
     * Does the work one queued intent asks for. Runs on a worker thread.
     */
    public abstract void onHandleIntent(Intent intent);
}
