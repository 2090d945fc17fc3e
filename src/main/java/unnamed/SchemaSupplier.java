/*
 * Supplies a single FeatureFlagsImpl through a shared instance, wrapping an instance supplier with
 * JsonUtils.wrapSupplier.
 */
package unnamed;

/**
 * Supplies a {@link FeatureFlags} instance.
 */
public final class SchemaSupplier implements Supplier<FeatureFlags> {
  public final Supplier<FeatureFlags> supplier;

  public SchemaSupplier() {
    FeatureFlagsImpl flags = new FeatureFlagsImpl();
    Supplier<FeatureFlags> delegate = new InstanceSupplier<>(flags);
    supplier = JsonUtils.wrapSupplier(delegate);
  }

  @Override
  public final FeatureFlags get() {
    return supplier.get();
  }

  /**
   * Created once when the class is initialised, together with its FeatureFlagsImpl.
   */
  public static SchemaSupplier instance = new SchemaSupplier();
}
