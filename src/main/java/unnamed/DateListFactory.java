/*
 * Hands out the date-of-birth preference through the Factory type. Each get fetches Config from
 * its provider and passes it to ConfigModule.provideDateOfBirth.
 */
package unnamed;

import org.joda.time.LocalDate;

/**
 * Gives the account holder's date of birth preference.
 */
public final class DateListFactory implements Factory<Preference2<LocalDate>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;

    public DateListFactory(ConfigModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<LocalDate> get() {
        // The preference goes through the null check with the @Provides message before it is
        // returned.
        Preference2<LocalDate> value = module.provideDateOfBirth(settings.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
