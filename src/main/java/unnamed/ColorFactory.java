/*
 * Each get reads the current Config from settings and builds the KEY_EMAIL string preference
 * through module.provideEmail; Preconditions throws on a null result instead of passing it on.
 */
package unnamed;

/**
 * Gives the account's e-mail preference.
 */
public final class ColorFactory implements Factory<Preference2<String>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;

    public ColorFactory(ConfigModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<String> get() {
        Preference2<String> value = module.provideEmail(settings.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
