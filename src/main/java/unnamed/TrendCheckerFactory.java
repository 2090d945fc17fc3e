package unnamed;

/**
 * Builds the setup item of the vitamin C warning step, on its first-start flag.
 */
public final class TrendCheckerFactory implements Factory<VitCAlertSettingItem> {
    public final Provider2<Preference2<Boolean>> preferenceProvider;

    public TrendCheckerFactory(Provider2<Preference2<Boolean>> preferenceProvider) {
        this.preferenceProvider = preferenceProvider;
    }

    /**
     * Builds a new item on every call, holding the preference the provider gives at that moment.
     */
    @Override
    public VitCAlertSettingItem get() {
        VitCAlertSettingItem item = new VitCAlertSettingItem();
        item.preference = preferenceProvider.get();
        return item;
    }
}
