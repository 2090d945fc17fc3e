/*
 * Factory that builds a Float preference from the module, using a Config fetched from the provider
 * on each get call; a null result fails the precondition.
 */
package unnamed;

public final class FloatProvider implements Factory {
  public final ConfigModule module;
  public final Provider2<Config> configProvider;

  public FloatProvider(ConfigModule module, Provider2<Config> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    Preference2<Float> keyframes = module.provideFloat(configProvider.get());
    Preconditions.checkNotNull(keyframes, "Cannot return null from a non-@Nullable @Provides method");
    return keyframes;
  }
}
