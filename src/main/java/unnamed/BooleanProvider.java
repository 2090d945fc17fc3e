package unnamed;

public final class BooleanProvider implements Factory<Preference<Boolean>> {
  public final ConfigModule valueProvider;
  public final Provider<Config> valueSupplier;
  
  public BooleanProvider(ConfigModule valueProvider, Provider<Config> valueSupplier) {
    this.valueProvider = valueProvider;
    this.valueSupplier = valueSupplier;
  }

  @Override
  public Preference<Boolean> get() {
    // The config is fetched from its supplier on every get(), never held by this factory.
    Preference<Boolean> preference = valueProvider.providePreference(valueSupplier.get());
    Pba.d(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }
}
