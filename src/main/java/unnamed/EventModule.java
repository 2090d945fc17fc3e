package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The component's module for what happens around the app: whether the device has a network
 * connection right now.
 */
public class EventModule {

    /** True when the device has a connected network; asked again on every get of its provider. */
    public Boolean provideNetworkConnected(Application application) {
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
