/*
 * Exposes the flag for measuring engagement time on the main thread, defined under the measurement
 * package with true. isEnabled always returns true, while isEngagementTimeMainThread reads and
 * unboxes the flag's current value on each call.
 */
package unnamed;

public final class MeasurementFlags implements EngagementFlagSource {
    /**
     * The feature flag.
     */
    public static final ConfigFlag<Boolean> engagementTimeMainThread;

    static {
        engagementTimeMainThread = ConfigFlag.define(new FlagFactory(FlagUris.forPackage("com.google.android.gms.measurement")), "measurement.engagement_time_main_thread", true);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isEngagementTimeMainThread() {
        return engagementTimeMainThread.get().booleanValue();
    }
}
