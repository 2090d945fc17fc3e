package unnamed;

/**
 * What the data processing reads from a sensor's patch information: its warm-up period and wear
 * duration, in minutes.
 */
public final class PatchInfo {
    public final int warmupPeriodInMinutes;
    public final int wearDurationInMinutes;

    public PatchInfo(int warmupPeriodInMinutes, int wearDurationInMinutes) {
        this.warmupPeriodInMinutes = warmupPeriodInMinutes;
        this.wearDurationInMinutes = wearDurationInMinutes;
    }
}
