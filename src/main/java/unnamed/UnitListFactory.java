/*
 * Resolves the preference provider on each get and passes the result to the module, which builds
 * the unit stream from that preference. The result must not be null.
 */
package unnamed;

import io.reactivex.Observable;

/**
 * Gives the glucose unit now and after each change.
 */
public final class UnitListFactory implements Factory<Observable<GlucoseUnit>> {
    public final ConfigModule module;
    public final Provider2<Preference2<GlucoseUnit>> preference;

    public UnitListFactory(ConfigModule module, Provider2<Preference2<GlucoseUnit>> preference) {
        this.module = module;
        this.preference = preference;
    }

    @Override
    public Observable<GlucoseUnit> get() {
        Observable<GlucoseUnit> value = module.provideGlucoseUnitValues(preference.get());
        // A null stream from the module fails here with this message rather than reaching callers.
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
