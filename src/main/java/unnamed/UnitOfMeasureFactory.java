/*
 * Factory that produces the GlucoseUnit from the module and the current unit preference. get
 * delegates to the static provideUnitOfMeasure, which can also be called directly with any module
 * and preference.
 */
package unnamed;

public final class UnitOfMeasureFactory implements Factory {
    public final ConfigModule module;

    public final Provider2<Preference2<GlucoseUnit>> preferenceProvider;

    public UnitOfMeasureFactory(ConfigModule module, Provider2<Preference2<GlucoseUnit>> preferenceProvider) {
        this.module = module;
        this.preferenceProvider = preferenceProvider;
    }

    @Override
    public Object get() {
        return provideUnitOfMeasure(module, preferenceProvider.get());
    }

    public static GlucoseUnit provideUnitOfMeasure(ConfigModule instance, Preference2<GlucoseUnit> preference) {
        GlucoseUnit unitOfMeasure = instance.provideGlucoseUnit(preference);
        // The unit returned by the module goes through Preconditions.checkNotNull, with a message
        // forbidding a null return, before it is handed back.
        Preconditions.checkNotNull(unitOfMeasure, "Cannot return null from a non-@Nullable @Provides method");
        return unitOfMeasure;
    }
}
