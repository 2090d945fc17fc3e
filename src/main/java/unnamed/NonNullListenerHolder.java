/*
 * Holds a location-settings response listener, and checkArgument rejects a null listener when it
 * is constructed.
 */
package unnamed;

import com.google.android.gms.location.LocationSettingsResult;

public final class NonNullListenerHolder extends SettingsCallbacksStub {

    public Response<LocationSettingsResult> listener;

    public NonNullListenerHolder(Response<LocationSettingsResult> listener) {
        JsonUtils.checkArgument(listener != null, "listener can't be null.");
        this.listener = listener;
    }
}
