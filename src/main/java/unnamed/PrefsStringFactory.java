/*
 * On each get(), resolves the preferences and key providers again and asks the module for the
 * string preference under that key. A null result from the module throws there instead of being
 * returned.
 */
package unnamed;

public final class PrefsStringFactory implements Factory {
    public final ConfigModule module;
    public final Provider2<String> key;
    public final Provider2<Config> preferences;

    public PrefsStringFactory(ConfigModule module, Provider2<Config> preferences, Provider2<String> key) {
        this.module = module;
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public Object get() {
        Preference2<String> value = this.module.providePrefString(this.preferences.get(), this.key.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
