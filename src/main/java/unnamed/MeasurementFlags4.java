/*
 * Exposes two boolean configuration flags of the measurement package, both defaulting to true, and
 * reports itself as always enabled.
 */
package unnamed;

public final class MeasurementFlags4 implements mQ {
    public static final ConfigFlag<Boolean> manualScreenViewLoggingFlag;
    public static final ConfigFlag<Boolean> disablingAutomaticReportingFlag;

    static {
        // Both flags are created once, when the class loads, under the same package context.
        ConfigContext context = new ConfigContext(ContextUtils.forPackage("com.google.android.gms.measurement"));
        manualScreenViewLoggingFlag = ConfigFlag.create(context, "measurement.sdk.screen.manual_screen_view_logging", true);
        disablingAutomaticReportingFlag = ConfigFlag.create(context, "measurement.sdk.screen.disabling_automatic_reporting", true);
    }

    @Override
    public final boolean isAlwaysEnabled() {
        return true;
    }

    @Override
    public final boolean isManualScreenViewLoggingEnabled() {
        return manualScreenViewLoggingFlag.get();
    }

    @Override
    public final boolean isDisablingAutomaticReportingEnabled() {
        return disablingAutomaticReportingFlag.get();
    }
}
