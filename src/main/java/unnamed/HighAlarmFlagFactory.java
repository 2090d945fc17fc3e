/*
 * Builds, on each get, the Boolean preference that the config module makes from the current
 * Config.
 */
package unnamed;

/**
 * Gives the first-start flag of the my-glucose tutorial.
 */
public final class HighAlarmFlagFactory implements Factory<Preference2<Boolean>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;

    public HighAlarmFlagFactory(ConfigModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<Boolean> get() {
        // Nothing is cached: settings.get() and the module run on every call, and the result is
        // null-checked before return.
        Preference2<Boolean> value = module.provideMyGlucoseTutorialSeen(settings.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
