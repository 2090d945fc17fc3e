package unnamed;

/**
 * Gives the flag set when the app must be updated before the account server is used again.
 */
public final class EnabledFlagFactory implements Factory<Preference2<Boolean>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;

    public EnabledFlagFactory(ConfigModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<Boolean> get() {
        Preference2<Boolean> value = module.provideUpdateRequired(settings.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
