/*
 * Supplies the String preference that the module builds from the Config. The Config is read from
 * settings at each call to get.
 */
package unnamed;

/**
 * Gives the OS build the vibration check last ran on.
 */
public final class SoundNameFactory implements Factory<Preference2<String>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;

    public SoundNameFactory(ConfigModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<String> get() {
        Preference2<String> value = module.provideVibrationCheckVersion(settings.get());
        // A null preference from the module stops here instead of being returned.
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
