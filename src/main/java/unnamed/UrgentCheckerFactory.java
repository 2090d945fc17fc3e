package unnamed;

/**
 * Builds the setup item of the treatment decisions step, on its first-start flag.
 */
public final class UrgentCheckerFactory implements Factory<TreatmentDecisionsSetting> {
    public final Provider2<Preference2<Boolean>> preferenceProvider;

    public UrgentCheckerFactory(Provider2<Preference2<Boolean>> preferenceProvider) {
        this.preferenceProvider = preferenceProvider;
    }

    /**
     * Builds a new item on every call, holding the preference the provider gives at that moment.
     */
    @Override
    public TreatmentDecisionsSetting get() {
        TreatmentDecisionsSetting item = new TreatmentDecisionsSetting();
        item.preference = (StoredPreference<Boolean>) preferenceProvider.get();
        return item;
    }
}
