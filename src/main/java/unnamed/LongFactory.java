/*
 * Supplies the preference holding the last agreement-check time: each get() takes a fresh Config
 * from the settings provider and hands it to the module's provideLastAgreementCheck.
 */
package unnamed;

/**
 * Gives the time of the last agreement-version check.
 */
public final class LongFactory implements Factory<Preference2<Long>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;

    public LongFactory(ConfigModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<Long> get() {
        // The Config is fetched on every call rather than held, so the provider decides whether
        // calls share one instance.
        Preference2<Long> value = module.provideLastAgreementCheck(settings.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
