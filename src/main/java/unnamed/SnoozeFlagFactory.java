/*
 * Supplies the Boolean preference that the module builds from the Config. The Config is fetched
 * from settings only when get runs, not at construction.
 */
package unnamed;

/**
 * Gives the flag the alarm tutorial sets once it has been completed.
 */
public final class SnoozeFlagFactory implements Factory<Preference2<Boolean>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;

    public SnoozeFlagFactory(ConfigModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<Boolean> get() {
        Preference2<Boolean> value = module.provideAlarmTutorialComplete(settings.get());
        // A null preference from the module stops here instead of being returned.
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
