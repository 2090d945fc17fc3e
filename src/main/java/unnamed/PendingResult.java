/*
 * Abstract handle whose await returns R within a timeout, plus a nested callback interface that
 * receives a Status.
 */
package unnamed;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {
    public interface a {
        void a(Status status);
    }
    public abstract void a(a callback);
    public abstract R await(long timeout, TimeUnit unit);
}
