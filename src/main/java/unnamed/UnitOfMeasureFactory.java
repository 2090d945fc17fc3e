package unnamed;

public final class UnitOfMeasureFactory implements Factory {
    public final ConfigModule module;

    public final Provider2<Preference2<UnitOfMeasure>> preferenceProvider;

    public UnitOfMeasureFactory(ConfigModule module, Provider2<Preference2<UnitOfMeasure>> preferenceProvider) {
        this.module = module;
        this.preferenceProvider = preferenceProvider;
    }

    @Override
    public Object get() {
        return provideUnitOfMeasure(module, preferenceProvider.get());
    }

    /**
     * Static so the value can be provided without a factory instance.
     */
    public static UnitOfMeasure provideUnitOfMeasure(ConfigModule instance, Preference2<UnitOfMeasure> preference) {
        UnitOfMeasure unitOfMeasure = instance.getUnitOfMeasure(preference);
        // A null unit from the module fails here instead of being injected.
        Preconditions.checkNotNull(unitOfMeasure, "Cannot return null from a non-@Nullable @Provides method");
        return unitOfMeasure;
    }
}
