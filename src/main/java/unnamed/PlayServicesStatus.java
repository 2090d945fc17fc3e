package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Status constants related to Google Play services.
 */
public final class PlayServicesStatus {
    public final static Status CONNECTION_LOST_STATUS = new Status(8, "The connection to Google Play services was lost");
}
