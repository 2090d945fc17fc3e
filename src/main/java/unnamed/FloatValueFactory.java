/*
 * Gives the grams of carbohydrate per serving: each get reads the preference from its provider,
 * converts it through the config module, and checks the result for null before returning it.
 */
package unnamed;

/**
 * Gives the grams of carbohydrate per serving, read on every get.
 */
public final class FloatValueFactory implements Factory<Float> {
    public final ConfigModule module;
    public final Provider2<Preference2<Float>> preference;

    public FloatValueFactory(ConfigModule module, Provider2<Preference2<Float>> preference) {
        this.module = module;
        this.preference = preference;
    }

    @Override
    public Float get() {
        // Nothing is cached here, so a changed preference shows up on the next get.
        Float value = module.provideGramsPerServingValue(preference.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
