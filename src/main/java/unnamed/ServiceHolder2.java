package unnamed;

import android.os.DeadObjectException;
import android.os.IInterface;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Wraps a BaseGmsClient and hands out its connected service cast to RemoteInterface; a
 * DeadObjectException raised by the client's getService reaches the caller.
 */
public final class ServiceHolder2 {
    public final BaseGmsClient serviceBinder;

    public ServiceHolder2(BaseGmsClient serviceBinder) {
        this.serviceBinder = serviceBinder;
    }

    public final IInterface getService() throws DeadObjectException {
        return (RemoteInterface) this.serviceBinder.getService();
    }

}
