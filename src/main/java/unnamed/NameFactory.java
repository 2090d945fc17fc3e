/*
 * Supplies the e-mail text: get() takes a Preference2 from its provider and lets the module's
 * provideEmailValue derive the returned String from it.
 */
package unnamed;

/**
 * Gives the account's e-mail address.
 */
public final class NameFactory implements Factory<String> {
    public final ConfigModule module;
    public final Provider2<Preference2<String>> preference;

    public NameFactory(ConfigModule module, Provider2<Preference2<String>> preference) {
        this.module = module;
        this.preference = preference;
    }

    @Override
    public String get() {
        // The provider is asked anew on every call.
        String value = module.provideEmailValue(preference.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
