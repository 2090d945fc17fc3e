/*
 * Gives the user's carbohydrate unit: each get asks the preference provider afresh, lets the
 * config module read the unit from it, and rejects a null result.
 */
package unnamed;

/**
 * Gives the carbohydrate unit the user chose, read on every get.
 */
public final class CarbUnitSettingFactory implements Factory<CarbUnit> {
    public final ConfigModule module;
    public final Provider2<Preference2<CarbUnit>> preference;

    public CarbUnitSettingFactory(ConfigModule module, Provider2<Preference2<CarbUnit>> preference) {
        this.module = module;
        this.preference = preference;
    }

    @Override
    public CarbUnit get() {
        // Nothing is cached here, so a changed preference shows on the next get.
        CarbUnit value = module.provideCarbUnitValue(preference.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
