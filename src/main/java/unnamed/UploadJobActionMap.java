/*
 * At class load, builds a table indexed by UploadAction ordinal that gives 1, 2 and 3 for
 * JOB_SCHEDULED, RESET and UPDATE. Every other constant keeps the array default of 0.
 */
package unnamed;

import com.torvodor.app.jobs.ActiveSensorUploadJob;

/**
 * Maps {@link ActiveSensorUploadJob.Action} ordinals to switch case indexes.
 */
public final class UploadJobActionMap {
    public static final int[] ACTION_SWITCH_MAP = new int[ActiveSensorUploadJob.UploadAction.values().length];

    static {
        ACTION_SWITCH_MAP[ActiveSensorUploadJob.UploadAction.JOB_SCHEDULED.ordinal()] = 1;
        ACTION_SWITCH_MAP[ActiveSensorUploadJob.UploadAction.RESET.ordinal()] = 2;
        ACTION_SWITCH_MAP[ActiveSensorUploadJob.UploadAction.UPDATE.ordinal()] = 3;
    }
}
