/*
 * On stop, wraps the stored activity in a ValueWrapper and reports it to the listener taken from
 * the helper's outer object.
 */
package unnamed;

import android.app.Activity;

public final class ActivityStopCallback extends FK.ConditionalPropertyCallback {
    public final FK.ActivityCallbacks parentHelper;
    public final Activity activity;

    public ActivityStopCallback(FK.ActivityCallbacks parentHelper, Activity activity) {
        // The inner superclass needs an enclosing instance, which is supplied here as the helper's
        // outer object.
        parentHelper.outer.super(true);
        this.parentHelper = parentHelper;
        this.activity = activity;
    }

    @Override
    public final void handleStop() {
        ActivityEventListener helper = FK.getListener(this.parentHelper.outer);
        Activity activity = this.activity;
        ValueWrapper<Activity> wrapper = new ValueWrapper<>(activity);
        helper.onActivityStopped(wrapper, timestamp);
    }
}
