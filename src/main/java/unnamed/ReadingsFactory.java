/*
 * Supplies the text-to-speech preference. Each get reads the current Config from the settings
 * provider and hands it to the module's provideTextToSpeechPreference.
 */
package unnamed;

/**
 * Gives the text-to-speech preference.
 */
public final class ReadingsFactory implements Factory<Preference2<TextToSpeechMode>> {
    public final ConfigModule module;
    public final Provider2<Config> settings;

    public ReadingsFactory(ConfigModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<TextToSpeechMode> get() {
        // Config is fetched again on every call, so the preference is built from whatever
        // configuration the provider gives at that moment.
        Preference2<TextToSpeechMode> value = module.provideTextToSpeechPreference(settings.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
