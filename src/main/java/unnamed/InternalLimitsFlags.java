/*
 * Holds one boolean flag for the measurement package, created once when the class loads with a
 * default of false; isEnabled reads its current value on each call.
 */
package unnamed;

public final class InternalLimitsFlags implements SimpleValue {

    public static final ConfigFlag<Boolean> internalLimitsFlag;

    static {
        internalLimitsFlag = ConfigFlag.create(new ConfigContext(ContextUtils.forPackage("com.google.android.gms.measurement")), "measurement.validation.internal_limits_internal_event_params", false);
    }

    public final boolean isEnabled() {
        return internalLimitsFlag.get();
    }
}
