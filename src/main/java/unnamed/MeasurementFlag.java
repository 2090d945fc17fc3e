/*
 * Exposes the boolean measurement.ga.ga_app_id config flag, defaulting to false, through
 * GaAppIdFlags.
 */
package unnamed;

public final class MeasurementFlag implements GaAppIdFlags {
  public static final ConfigFlag<Boolean> flag = ConfigFlag.booleanFlag(
      new ConfigContext(ContextUtils.forPackage("com.google.android.gms.measurement")),
      "measurement.ga.ga_app_id", false);

  @Override public final boolean gaAppIdEnabled() {
    return flag.get();
  }

  /**
   * Always reports the flag as available.
   */
  @Override public final boolean isAvailable() {
    return true;
  }
}
