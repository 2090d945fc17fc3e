package unnamed;

/**
 * Builds the setup item of the symptoms-do-not-match step, on its first-start flag.
 */
public final class RangeCheckerFactory implements Factory<TreatmentDecisionItem> {
    public final Provider2<Preference2<Boolean>> preferenceProvider;

    public RangeCheckerFactory(Provider2<Preference2<Boolean>> preferenceProvider) {
        this.preferenceProvider = preferenceProvider;
    }

    /**
     * Builds a new item on every call, holding the preference the provider gives at that moment.
     */
    @Override
    public TreatmentDecisionItem get() {
        TreatmentDecisionItem item = new TreatmentDecisionItem();
        item.preference = preferenceProvider.get();
        return item;
    }
}
