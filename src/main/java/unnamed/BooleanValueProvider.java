/*
 * Factory that, on each get call, fetches a Config from sourceProvider and passes it to the
 * module's provideBooleanPreference, rejecting a null result through Preconditions.checkNotNull
 * with the given message.
 */
package unnamed;

public final class BooleanValueProvider implements Factory {
  public final ConfigModule module;
  public final Provider2<Config> sourceProvider;
  
  public BooleanValueProvider(ConfigModule module, Provider2<Config> sourceProvider) {
    super();
    this.module = module;
    this.sourceProvider = sourceProvider;
  }
  
  @Override
  public Object get() {
    Preference2<Boolean> preference2 = this.module.provideBooleanPreference(this.sourceProvider.get());
    Preconditions.checkNotNull(preference2, "Cannot return null from a non-@Nullable @Provides method");
    return preference2;
  }
}
