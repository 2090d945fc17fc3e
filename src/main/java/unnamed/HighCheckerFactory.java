package unnamed;

/**
 * Builds the setup item of the my-glucose tutorial step, on its first-start flag.
 */
public final class HighCheckerFactory implements Factory<WearWarningSettingItem> {
    public final Provider2<Preference2<Boolean>> preferenceProvider;

    public HighCheckerFactory(Provider2<Preference2<Boolean>> preferenceProvider) {
        this.preferenceProvider = preferenceProvider;
    }

    /**
     * Builds a new item on every call, holding the preference the provider gives at that moment.
     */
    @Override
    public WearWarningSettingItem get() {
        WearWarningSettingItem item = new WearWarningSettingItem();
        item.preference = preferenceProvider.get();
        return item;
    }
}
