/*
 * Hands out the GlucoseUnit preference that the config module builds from the Config the provider
 * gives.
 */
package unnamed;

/**
 * Gives the glucose unit preference.
 */
public final class GlucoseListFactory implements Factory<Preference2<GlucoseUnit>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;

    public GlucoseListFactory(ConfigModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<GlucoseUnit> get() {
        // Config is fetched anew on every call and nothing is cached here; the module's result is
        // null-checked before it is returned.
        Preference2<GlucoseUnit> value = module.provideGlucoseUnitPreference(settings.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
