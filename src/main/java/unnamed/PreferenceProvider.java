/*
 * Factory that builds a new TextToSpeechPreference on each get call and fills its preference field
 * from the injected provider, querying that provider once per call.
 */
package unnamed;

public final class PreferenceProvider implements Factory {
    public final Provider2<Preference2<TextToSpeechMode>> preferenceProvider;

    public PreferenceProvider(Provider2<Preference2<TextToSpeechMode>> preferenceProvider) {
        this.preferenceProvider = preferenceProvider;
    }

    @Override
    public Object get() {
        TextToSpeechPreference textToSpeechPreference = new TextToSpeechPreference();
        textToSpeechPreference.preference = this.preferenceProvider.get();
        return textToSpeechPreference;
    }
}
