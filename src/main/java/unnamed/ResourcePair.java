package unnamed;

import android.content.Context;

public class ResourcePair {

    public final Context context;
    public final TimeProvider firstTarget;
    public final TimeProvider secondTarget;

    /**
     * The second and third arguments become firstTarget and secondTarget, in that order.
     */
    public ResourcePair(Context context, TimeProvider alertTime, TimeProvider thirdAlertTime) {
        this.context = context;
        this.firstTarget = alertTime;
        this.secondTarget = thirdAlertTime;
    }
}
