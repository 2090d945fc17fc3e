/*
 * Each get() returns what AppModule2.getCountryCode gives, after the null check; the module is
 * asked again on every call.
 */
package unnamed;

/**
 * Gives the country code of the app's configuration.
 */
public final class TimezoneFactory implements Factory<String> {
    public final AppModule2 module;

    public TimezoneFactory(AppModule2 module) {
        this.module = module;
    }

    @Override
    public String get() {
        String value = module.getCountryCode();
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
