/*
 * Factory that, on each get, asks the sensor module for a string preference built from the current
 * Config. It then passes the result through Preconditions.checkNotNull before returning it.
 */
package unnamed;

public final class StringFactory implements Factory {
    public final SensorDependencies module;

    public final Provider2<Config> configProvider;

    public StringFactory(SensorDependencies module, Provider2<Config> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        Preference2<String> preference = module.providePreviouslyStartedSensor(configProvider.get());
        Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
        return preference;
    }
}
