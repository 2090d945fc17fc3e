/*
 * Constraint controller that takes its tracker from the shared Trackers instance and applies to
 * items whose network constraint is METERED.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Constraint controller for work that requires a metered network.
 */
public class MeteredNetworkController extends ConstraintController {
    public static final String TAG = LogTagUtils.tagFor("NetworkMeteredCtrlr");

    public MeteredNetworkController(Context context, WorkTaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).tracker);
    }

    @Override
    public boolean matches(ItemType item) { return item.constraints.networkType == NetworkType.METERED; }

    @Override
    public boolean isExcluded(Object value) {
        WorkSpec spec = (WorkSpec) value;
        int sdkInt = Build.VERSION.SDK_INT;
        // Excludes every spec that is not both periodic and running; a running one-off spec, for
        // example, is excluded.
        return !spec.periodic || !spec.isRunning();
    }
}
