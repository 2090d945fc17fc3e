/*
 * On each get, fetches the current Config from the provider, asks the module for a Boolean
 * preference, and rejects a null result.
 */
package unnamed;

public final class ProvidedBooleanFactory implements Factory {
  public final ConfigModule module;
  public final Provider2<Config> inputProvider;

  public ProvidedBooleanFactory(ConfigModule module, Provider2<Config> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  @Override
  public Object get(){
    Preference2<Boolean> src = module.provide(this.inputProvider.get());

    Preconditions.checkNotNull(src, "Cannot return null from a non-@Nullable @Provides method");
    return src;
  }

}
