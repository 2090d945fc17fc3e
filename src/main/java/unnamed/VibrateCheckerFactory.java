package unnamed;

/**
 * Builds the setup item of the glucose background colours step, on its first-start flag.
 */
public final class VibrateCheckerFactory implements Factory<RangeSettingItem> {
    public final Provider2<Preference2<Boolean>> preferenceProvider;

    public VibrateCheckerFactory(Provider2<Preference2<Boolean>> preferenceProvider) {
        this.preferenceProvider = preferenceProvider;
    }

    /**
     * Builds a new item on every call, holding the preference the provider gives at that moment.
     */
    @Override
    public RangeSettingItem get() {
        RangeSettingItem item = new RangeSettingItem();
        item.preference = preferenceProvider.get();
        return item;
    }
}
