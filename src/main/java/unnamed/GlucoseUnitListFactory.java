/*
 * Hands out a GlucoseMode preference that the config module builds from the Config the provider
 * gives.
 */
package unnamed;

/**
 * Gives the scan sound preference (sound and vibration, or vibration only).
 */
public final class GlucoseUnitListFactory implements Factory<Preference2<GlucoseMode>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;

    public GlucoseUnitListFactory(ConfigModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<GlucoseMode> get() {
        // Config is read anew on every call, so each call gets whatever the module builds at that
        // moment; a null result is checked before it is returned.
        Preference2<GlucoseMode> value = module.provideScanSoundPreference(settings.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
