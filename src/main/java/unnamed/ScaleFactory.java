/*
 * Supplies the grams-per-serving preference: each get asks the module to build it from the current
 * settings and the app configuration provider, and rejects a null result.
 */
package unnamed;

/**
 * Gives the grams-per-serving preference, whose default is the serving size of the
 * downloaded app configuration.
 */
public final class ScaleFactory implements Factory<Preference2<Float>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;
    public final Provider2<AppConfigValues> appConfiguration;

    public ScaleFactory(ConfigModule module, Provider2<Config> settings, Provider2<AppConfigValues> appConfiguration) {
        this.module = module;
        this.settings = settings;
        this.appConfiguration = appConfiguration;
    }

    @Override
    public Preference2<Float> get() {
        // The configuration goes in as its provider rather than a value, so the module decides
        // when to read it.
        Preference2<Float> value = module.provideGramsPerServing(settings.get(), appConfiguration);
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
