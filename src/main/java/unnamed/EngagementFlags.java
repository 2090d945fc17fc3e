/*
 * Declares measurement configuration flags in one context built from a package name when the class
 * first loads. The two boolean flags are held in static fields and read through the
 * EngagementFlagsApi getters, which fetch the flag value on each call.
 */
package unnamed;

public final class EngagementFlags implements EngagementFlagsApi {

  public static final ConfigFlag<Boolean> efficientEngagementReporting;
  public static final ConfigFlag<Boolean> redundantEngagementRemoval;

  static {
    // One context is shared by all three flags declared below.
    ConfigContext context = new ConfigContext(ContextUtils.fromPackage("com.google.android.gms.measurement"));
    efficientEngagementReporting = ConfigFlag.ofBoolean(
        context, "measurement.collection.efficient_engagement_reporting_enabled_2", true);
    redundantEngagementRemoval = ConfigFlag.ofBoolean(
        context, "measurement.collection.redundant_engagement_removal_enabled", false);
    // Built like the other two flags but not stored in a field.
    ConfigFlag.ofLong(
        context, "measurement.id.collection.redundant_engagement_removal_enabled", 0L);
  }

  @Override
  public final boolean isEfficientEngagementEnabled() {
    return efficientEngagementReporting.get();
  }

  @Override
  public final boolean isRedundantEngagementRemovalEnabled() {
    return redundantEngagementRemoval.get();
  }
}
