/*
 * Exposes a measurement config flag as a boolean provider. The flag is read through a
 * content-URI-backed config context and defaults to true.
 */
package unnamed;

public final class ExperimentReportingFlag implements ExperimentFlagProvider {
    public static final ConfigFlag<Boolean> experimentReportingEnabled = ConfigFlag.create(new ConfigContext(ContextUtils.getContentUri("com.google.android.gms.measurement")), "measurement.experiment.enable_experiment_reporting", true);

    @Override
    public final boolean isEnabled() {
        return experimentReportingEnabled.get().booleanValue();
    }
}
