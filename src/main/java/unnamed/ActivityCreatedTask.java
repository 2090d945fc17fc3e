/*
 * Runs when the task executes and forwards an activity-created lifecycle event to the service's
 * measurement handler. It passes the activity wrapped in a ValueWrapper, the saved state bundle
 * and the task's own timestamp.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCreatedTask extends MeasurementClient.Task {

    public final MeasurementClient.LifecycleCallbacks outer;
    public final Activity activity;
    public final Bundle savedState;

    public ActivityCreatedTask(MeasurementClient.LifecycleCallbacks outer, Activity activity, Bundle savedState) {
        // Qualified superclass call: Task is an inner class of the service, so the enclosing
        // service instance must be supplied here.
        outer.service.super(true);
        this.outer = outer;
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public final void execute() {
        MeasurementHandler handler = MeasurementClient.getHandler(outer.service);
        Activity activity = this.activity;
        // The timestamp comes from the Task superclass, not from this call.
        handler.onActivityCreated(new ValueWrapper<>(activity), this.savedState, this.timestamp);
    }
}
