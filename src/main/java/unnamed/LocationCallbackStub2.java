/*
 * Location callback whose synchronized handler throws a NullPointerException on every location
 * update.
 */
package unnamed;

import android.location.Location;

public final class LocationCallbackStub2
    extends LocationCallbackStub
{

    public final synchronized void onLocationChanged(Location location)
    {
        throw null;
    }
}
