/*
 * Exposes one boolean measurement flag, created when the class loads, through InstanceIdFlagsApi.
 * isEnabled always returns true, while isInstanceIdDisabled reads the flag on each call.
 */
package unnamed;

public final class InstanceIdFlags implements InstanceIdFlagsApi {


  public static final ConfigFlag<Boolean> integrationDisableInstanceId = ConfigFlag.ofBoolean(
      new ConfigContext(ContextUtils.fromPackage("com.google.android.gms.measurement")),
      "measurement.integration.disable_firebase_instance_id",
      false);


  public InstanceIdFlags() {}

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final boolean isInstanceIdDisabled() {
    return integrationDisableInstanceId.get();
  }
}
