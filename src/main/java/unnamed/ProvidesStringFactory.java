/*
 * Injection factory that, on each get, reads a Config from its provider, hands it to the module's
 * provideKeyframes, and returns the resulting string preference after a not-null check.
 */
package unnamed;

public final class ProvidesStringFactory implements Factory {
    public final ConfigModule module;
    public final Provider2<Config> provider;

    public ProvidesStringFactory(ConfigModule module, Provider2<Config> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        Preference2<String> result = module.provideKeyframes(provider.get());
        Preconditions.checkNotNull(result,
                "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
