package unnamed;

import com.torvodor.app.jobs.ActiveSensorUploadJob;

/**
 * Maps {@link ActiveSensorUploadJob.Action} ordinals to switch case indexes.
 */
public final class UploadJobActionMap {
    /**
     * Sized to all Action constants; unlisted actions stay 0, distinct from the indexes 1 to 3 set
     * below.
     */
    public static final int[] ACTION_SWITCH_MAP = new int[ActiveSensorUploadJob.Action.values().length];

    static {
        ACTION_SWITCH_MAP[ActiveSensorUploadJob.Action.JOB_SCHEDULED.ordinal()] = 1;
        ACTION_SWITCH_MAP[ActiveSensorUploadJob.Action.RESET.ordinal()] = 2;
        ACTION_SWITCH_MAP[ActiveSensorUploadJob.Action.UPDATE.ordinal()] = 3;
    }
}
