/*
 * Forwards an activity start to the measurement service: when onStart runs, it looks up the
 * service through the owner's enclosing client and passes the activity, wrapped in a ValueWrapper,
 * with the inherited savedState.
 */
package unnamed;

import android.app.Activity;

public final class ActivityStartedCallback extends MeasurementClient.ConditionalPropertyCallback {

    public final MeasurementClient.ActivityCallbacks owner;
    public final Activity activity;

    public ActivityStartedCallback(MeasurementClient.ActivityCallbacks owner, Activity activity) {
        // The superclass is an inner class of MeasurementClient, so it must be constructed through
        // the owner's enclosing client instance.
        owner.outer.super(true);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        MeasurementService service = MeasurementClient.getService(owner.outer);
        service.onActivityStarted(new ValueWrapper<>(activity), savedState);
    }
}
