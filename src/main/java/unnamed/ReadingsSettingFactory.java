/*
 * Supplies the current text-to-speech mode. Each get asks the provider for the preference, and the
 * module's provideTextToSpeechMode turns that preference into a mode.
 */
package unnamed;

/**
 * Gives the text-to-speech mode, read on every get.
 */
public final class ReadingsSettingFactory implements Factory<TextToSpeechMode> {
    public final ConfigModule module;
    public final Provider2<Preference2<TextToSpeechMode>> preference;

    public ReadingsSettingFactory(ConfigModule module, Provider2<Preference2<TextToSpeechMode>> preference) {
        this.module = module;
        this.preference = preference;
    }

    @Override
    public TextToSpeechMode get() {
        // Nothing is kept between calls, so a mode changed in the preference shows up on the next
        // get rather than being fixed at construction.
        TextToSpeechMode value = module.provideTextToSpeechMode(preference.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
