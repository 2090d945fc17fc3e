/*
 * Runs on the measurement worker thread when the app goes to the background. It records that
 * state, closes out engagement timing and logs an "_ab" event. The owning controller, timestamp
 * and elapsed realtime come from the wrapped ElapsedTimeTask, and everything else is reached
 * through the controller's tracker.
 */
package unnamed;

import android.os.Bundle;

/**
 Log when the app exits the foreground.
 */
final public class BackgroundTransitionTask implements Runnable {
    public final ElapsedTimeTask event;
    @Override
    public final void run() {
        ElapsedTimeTask task = this.event;
        final AppMeasurementController controller = task.owner;
        long timestamp = task.timestamp;
        long elapsedRealtime = task.elapsedRealtime;
        controller.tracker.checkOnWorkerThread();
        controller.tracker.getLog().verbose.log("Application going to the background");
        boolean enabled = controller.tracker.app.config.isEnabled(MeasurementFlags.backgroundStateFlag);
        boolean withEngagementTime = true;
        if (enabled) {
            controller.tracker.getPersistedConfig().appBackgrounded.set(true);
        }
        Bundle bundle = new Bundle();
        if (!controller.tracker.app.config.isEngagementDisabled()) {
            // The pending session-timer task is cancelled before engagement is logged.
            controller.tracker.sessionTimer.delayedTask.cancel();
            if (controller.tracker.app.config.isEnabled(MeasurementFlags.engagementTimeFlag)) {
                // Engagement time uses the elapsed realtime captured with the task rather than
                // reading the clock when this runs.
                bundle.putLong("_et", controller.tracker.getEngagementTime(elapsedRealtime));
                ScreenInfoUtils.addToBundle(controller.tracker.getScreenService().getCurrentScreen(true), bundle, true);
            } else {
                // With the engagement-time flag off, the bundle stays empty and logEngagement is
                // told not to include engagement time.
                withEngagementTime = false;
            }
            controller.tracker.logEngagement(false, withEngagementTime, elapsedRealtime);
        }
        controller.tracker.getEventLogger().logEvent("auto", "_ab", timestamp, bundle);
    }

    public BackgroundTransitionTask(ElapsedTimeTask event) {
        this.event = event;
    }
}
