package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities through their lifecycle: which one is in front, and how many are
 * started, so the app knows whether it is in the foreground. App registers it on start-up (and
 * again after relaunchHome) and logs each step.
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /** The activity last resumed, until it pauses. */
    public Activity currentActivity;

    /** How many activities are started and not yet stopped. */
    public int startedCount;

    /** True while at least one of the app's activities is started. */
    public boolean isInForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.TREE.v("%s created", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        Logger.TREE.v("%s started (%d started)", activity.getClass().getSimpleName(), startedCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        Logger.TREE.v("%s resumed", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
        Logger.TREE.v("%s paused", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        Logger.TREE.v("%s stopped (%d started)", activity.getClass().getSimpleName(), startedCount);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.TREE.v("%s destroyed", activity.getClass().getSimpleName());
    }
}
