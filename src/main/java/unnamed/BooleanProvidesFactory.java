/*
 * Provides a boolean preference by passing the provided Config to the module's booleanPreference.
 */
package unnamed;

public final class BooleanProvidesFactory implements Factory {
    public final Provider2<Config> paramProvider;
    public final ConfigModule moduleProvider;

    @Override
    public Object get() {
        Preference2<Boolean> preference = this.moduleProvider.booleanPreference(this.paramProvider.get());
        // A null preference fails here with this message instead of being returned.
        Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
        return preference;
    }

    public BooleanProvidesFactory(ConfigModule configModule, Provider2<Config> provider2) {
        this.moduleProvider = configModule;
        this.paramProvider = provider2;
    }
}
