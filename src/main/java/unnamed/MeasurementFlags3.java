/*
 * Reports whether a remote dynamite module is allowed by reading a boolean config flag that the
 * static initializer registers.
 */
package unnamed;

public final class MeasurementFlags3 implements FlagProvider {

    public static final ConfigFlag<Boolean> allowRemoteDynamite2Flag;

    public final boolean isDynamiteAllowed() {
        return allowRemoteDynamite2Flag.get();
    }

    static {
        // All the flags share one context scoped to the measurement package; only the first is
        // kept in a field, and the rest are registered but not stored.
        ConfigContext context = new ConfigContext(ContextUtils.forPackage("com.google.android.gms.measurement"));
        allowRemoteDynamite2Flag = ConfigFlag.ofBoolean(context, "measurement.sdk.dynamite.allow_remote_dynamite2", false);
        ConfigFlag.ofBoolean(context, "measurement.collection.init_params_control_enabled", true);
        ConfigFlag.ofBoolean(context, "measurement.sdk.dynamite.use_dynamite3", true);
        ConfigFlag.ofLong(context, "measurement.id.sdk.dynamite.use_dynamite", 0L);
    }

}
