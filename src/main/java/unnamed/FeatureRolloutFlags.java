/*
 * Exposes two flags: isEnabled returns true unconditionally, while isRolloutEnabled reads the
 * current value of ROLLOUT_FLAG on each call.
 */
package unnamed;

/**
 * Feature rollout flags.
 */
public final class FeatureRolloutFlags implements RolloutFlags {
    public static final FlagProperty<Boolean> ROLLOUT_FLAG =
            FlagProperty.create(
                    new PackageSupplier(PackageNames.forPackage("com.google.android.gms.measurement")),
                    "measurement.client.firebase_feature_rollout.v1.enable",
                    true);

    public final boolean isEnabled() {
        return true;
    }

    public final boolean isRolloutEnabled() {
        return ROLLOUT_FLAG.get();
    }
}
