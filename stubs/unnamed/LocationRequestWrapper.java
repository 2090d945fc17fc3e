// Stand-in for an internal of the location services client library (no served library holds it under this name): only the members that LocationSettingsRequestCreator uses.
package unnamed;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.location.LocationRequest;

import java.util.Collections;
import java.util.List;

/**
 * A location request together with the clients it is made for and its flags, as read back from a
 * parcel (fields 1 and 5 to 10).
 */
public final class LocationRequestWrapper {
    /** Clients used when the parcel carries no client list. */
    public static final List<ClientIdentity> DEFAULT_CLIENTS = Collections.emptyList();

    public final LocationRequest locationRequest;
    public final List<ClientIdentity> clients;
    public final String tag;
    public final boolean hideFromAppOps;
    public final boolean forceCoarseLocation;
    public final boolean exemptFromBackgroundThrottle;
    public final String moduleId;

    public LocationRequestWrapper(LocationRequest locationRequest, List<ClientIdentity> clients, String tag,
            boolean hideFromAppOps, boolean forceCoarseLocation, boolean exemptFromBackgroundThrottle,
            String moduleId) {
        this.locationRequest = locationRequest;
        this.clients = clients;
        this.tag = tag;
        this.hideFromAppOps = hideFromAppOps;
        this.forceCoarseLocation = forceCoarseLocation;
        this.exemptFromBackgroundThrottle = exemptFromBackgroundThrottle;
        this.moduleId = moduleId;
    }
}
