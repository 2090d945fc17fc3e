/*
 * Supplies the target-low preference: get() asks the settings provider for a Config on each call
 * and passes it to the module's provideTargetLow.
 */
package unnamed;

/**
 * Gives the low end of the glucose target range.
 */
public final class MinValueFactory implements Factory<Preference2<Float>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;

    public MinValueFactory(ConfigModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<Float> get() {
        Preference2<Float> value = module.provideTargetLow(settings.get());
        // The module's result goes through checkNotNull before it is returned.
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
