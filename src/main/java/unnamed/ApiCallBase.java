/*
 * Abstract base for API calls. Subclasses run a request, set a failure result, handle a runtime
 * failure and register connection listeners.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCallBase {
    public ApiCallBase(int maxConnections) {
    }

    /**
     * Builds a failure Status with code 8 from the exception's localized message. When the
     * exception is a TransactionTooLargeException, the message gets that type name as a prefix.
     */
    public static Status toStatus(RemoteException ex) {
        StringBuilder message = new StringBuilder();
        if (ex instanceof TransactionTooLargeException) {
            message.append("TransactionTooLargeException: ");
        }

        return new Status(8, message.append(ex.getLocalizedMessage()).toString());
    }

    public abstract void doExecute(ApiRequest<?> request) throws DeadObjectException;

    public abstract void setFailedResult(Status status);

    public abstract void onFailure(RuntimeException ex);

    public abstract void addListener(ConnectionListener listener, boolean success);
}
