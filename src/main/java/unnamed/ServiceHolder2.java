package unnamed;

import android.os.DeadObjectException;
import android.os.IInterface;

public final class ServiceHolder2 {
    public final ServiceBinder serviceBinder;

    public ServiceHolder2(ServiceBinder serviceBinder) {
        this.serviceBinder = serviceBinder;
    }

    public final IInterface getService() throws DeadObjectException {
        return (RemoteInterface) this.serviceBinder.getService();
    }

}
