package unnamed;

/**
 * Builds the setup item of the trend arrow tutorial step, on its first-start flag.
 */
public final class LowCheckerFactory implements Factory<TransmitterAlarmSettingItem> {
    public final Provider2<Preference2<Boolean>> preferenceProvider;

    public LowCheckerFactory(Provider2<Preference2<Boolean>> preferenceProvider) {
        this.preferenceProvider = preferenceProvider;
    }

    /**
     * Builds a new item on every call, holding the preference the provider gives at that moment.
     */
    @Override
    public TransmitterAlarmSettingItem get() {
        TransmitterAlarmSettingItem item = new TransmitterAlarmSettingItem();
        item.preference = preferenceProvider.get();
        return item;
    }
}
