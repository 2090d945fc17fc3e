/*
 * Exposes a boolean measurement config flag, defaulting to false, through the AnalyticsFixFlags
 * interface.
 */
package unnamed;

public final class CollectionFlag implements AnalyticsFixFlags {
  public static final ConfigFlag<Boolean> flag = ConfigFlag.booleanFlag(
      new ConfigContext(ContextUtils.forPackage("com.google.android.gms.measurement")),
      "measurement.collection.service.update_with_analytics_fix", false);

  @Override public final boolean updateWithAnalyticsFixEnabled() {
    return flag.get();
  }
}
