package unnamed;

/**
 * Builds a CarbUnitsPreference from the provided unit preference and grams-equivalent preference.
 * The constructor takes the unit provider first and the level provider second.
 */
public final class PreferenceDataFactory implements Factory {
  public final Provider2<Preference2<Float>> levelProvider;
  public final Provider2<Preference2<CarbUnit>> preferenceProvider;

  @Override
  public Object get() {
    CarbUnitsPreference cArb = new CarbUnitsPreference();
    // Each get call asks the providers again and returns a new object.
    cArb.preference = this.preferenceProvider.get();
    cArb.gramsEquivalentSetting = this.levelProvider.get();
    return cArb;
  }

  public PreferenceDataFactory(Provider2<Preference2<CarbUnit>> provider2, Provider2<Preference2<Float>> provider22) {
    this.preferenceProvider = provider2;
    this.levelProvider = provider22;
  }

}
