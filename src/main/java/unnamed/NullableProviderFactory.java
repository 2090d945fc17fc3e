/*
 * Builds a boolean preference from the provided config through the module on each get, and fails
 * fast if the module returns null.
 */
package unnamed;

public final class NullableProviderFactory implements Factory {
  public final ConfigModule factory;

  public final Provider2<Config> provider;

  public NullableProviderFactory(
      ConfigModule factory,
      Provider2<Config> provider) {
    this.factory = factory;
    this.provider = provider;
  }

  @Override
  public Object get() {
    Preference2<Boolean> preference = factory.provideVibrationSupported(provider.get());
    Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }
}
