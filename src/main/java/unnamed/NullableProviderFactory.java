package unnamed;

public final class NullableProviderFactory implements cPa {
  public final ConfigModule factory;

  public final BSa<Config> provider;

  public NullableProviderFactory(
      ConfigModule factory,
      BSa<Config> provider) {
    this.factory = factory;
    this.provider = provider;
  }

  @Override
  public Object get() {
    Preference2<Boolean> preference = factory.provideBooleanPreference(provider.get());
    Pba.d(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }
}
