package unnamed;

/**
 * Builds the setting item of the scan sound (sound and vibration, or vibration only).
 */
public final class ThresholdFactory implements Factory<SpeechSettingItem> {
    public final Provider2<Preference2<GlucoseMode>> preferenceProvider;

    public ThresholdFactory(Provider2<Preference2<GlucoseMode>> preferenceProvider) {
        this.preferenceProvider = preferenceProvider;
    }

    /**
     * Builds a new item on every call, holding the preference the provider gives at that moment.
     */
    @Override
    public SpeechSettingItem get() {
        SpeechSettingItem item = new SpeechSettingItem();
        item.preference = preferenceProvider.get();
        return item;
    }
}
