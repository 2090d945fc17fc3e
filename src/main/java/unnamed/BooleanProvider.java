/*
 * On each get, fetches a Config from the supplier and hands it to ConfigModule.providePreference,
 * then fails with the given message if the result is null instead of returning it.
 */
package unnamed;

public final class BooleanProvider implements Factory<Preference2<Boolean>> {
  public final ConfigModule valueProvider;
  public final Provider2<Config> valueSupplier;
  
  public BooleanProvider(ConfigModule valueProvider, Provider2<Config> valueSupplier) {
    this.valueProvider = valueProvider;
    this.valueSupplier = valueSupplier;
  }

  @Override
  public Preference2<Boolean> get() {
    Preference2<Boolean> preference = valueProvider.providePreference(valueSupplier.get());
    Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }
}
