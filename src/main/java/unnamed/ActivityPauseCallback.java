/*
 * Forwards an activity pause to the lifecycle listener of the owner's service, passing the
 * activity in an ActivityHolder together with this callback's token.
 */
package unnamed;

import android.app.Activity;

public final class ActivityPauseCallback extends MeasurementProxy.ConditionalPropertyCallback {
    public final MeasurementProxy.ActivityCallbacks owner;
    public final Activity activity;

    public ActivityPauseCallback(MeasurementProxy.ActivityCallbacks owner, Activity activity) {
        // The superclass is an inner class of the service type, so the owner's service is supplied
        // as its enclosing instance.
        owner.service.super(true);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onPause() {
        MeasurementProxy.getLifecycleListener(owner.service).onActivityPaused(new ActivityHolder<>(activity), this.token);
    }
}
