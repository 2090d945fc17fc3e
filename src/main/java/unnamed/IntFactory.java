/*
 * Hands out the Integer preference that the config module builds from the current Config.
 */
package unnamed;

/**
 * Gives the terms-of-use version waiting for acceptance.
 */
public final class IntFactory implements Factory<Preference2<Integer>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;

    public IntFactory(ConfigModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<Integer> get() {
        // The preference is built anew on every call from a fresh settings.get(), and the result
        // is null-checked before return.
        Preference2<Integer> value = module.provideUpdatedTouVersion(settings.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
