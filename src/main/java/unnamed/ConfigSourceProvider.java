/*
 * Factory that supplies a Boolean preference by giving the Config from configProvider to the
 * module's provideVitaminCWarningSeen; each get call asks both again.
 */
package unnamed;

public final class ConfigSourceProvider implements Factory {
    public final Provider2<Config> configProvider;
    public final ConfigModule module;

    public ConfigSourceProvider(ConfigModule configModule, Provider2<Config> provider2) {
        this.module = configModule;
        this.configProvider = provider2;
    }

    @Override
    public Object get() {
        Preference2<Boolean> preference = this.module.provideVitaminCWarningSeen(this.configProvider.get());
        // A null preference from the module is rejected here instead of being handed to the code
        // that asked for it.
        Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
        return preference;
    }
}
