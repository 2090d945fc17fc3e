/*
 * Registers two boolean flags with default false, one for service-side and one for client-side
 * configurable limits, when the class loads. The getters read their current values, and
 * isAvailable always returns true.
 */
package unnamed;

public final class ServiceLimitsFlags implements ServiceLimitsConfig {
    public static final ConfigFlag<Boolean> serviceLimitsEnabled;
    public static final ConfigFlag<Boolean> clientLimitsEnabled;

    static {
        // All three flags are looked up in this context, which is scoped to the given package
        // name.
        ConfigContext flagContext = new ConfigContext(ContextUtils.forPackage("com.google.android.gms.measurement"));
        serviceLimitsEnabled = ConfigFlag.ofBoolean(flagContext,
                "measurement.service.configurable_service_limits", false);
        clientLimitsEnabled = ConfigFlag.ofBoolean(flagContext,
                "measurement.client.configurable_service_limits", false);
        // Registered with default 0, but no handle to this flag is stored.
        ConfigFlag.ofLong(flagContext, "measurement.id.service.configurable_service_limits", 0L);
    }

    public final boolean isServiceLimitsEnabled() {
        return serviceLimitsEnabled.get();
    }

    public final boolean isClientLimitsEnabled() {
        return clientLimitsEnabled.get();
    }

    public final boolean isAvailable() {
        return true;
    }
}
