package unnamed;

/**
 * Tells whether the app version has to be checked, read from the update-required flag on every get.
 */
public final class BooleanProviderFactory3 implements Factory<Boolean> {
    public final ConfigModule module;
    public final Provider2<Preference2<Boolean>> preference;

    public BooleanProviderFactory3(ConfigModule module, Provider2<Preference2<Boolean>> preference) {
        this.module = module;
        this.preference = preference;
    }

    @Override
    public Boolean get() {
        Boolean value = module.provideVersionCheckNeeded(preference.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
