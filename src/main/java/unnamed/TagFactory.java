/*
 * Each get() asks the settings provider for a Config and passes it to
 * ConfigModule.provideLastName, returning that preference after the null check; the provider is
 * asked again on every call.
 */
package unnamed;

/**
 * Gives the account holder's last name preference.
 */
public final class TagFactory implements Factory<Preference2<String>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;

    public TagFactory(ConfigModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<String> get() {
        Preference2<String> value = module.provideLastName(settings.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
