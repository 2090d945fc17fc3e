/*
 * A factory whose get builds a new UnitOfMeasurementPreference on every call, filling it from
 * three providers. The preference and the unit override are fetched at once, but the flag provider
 * itself is stored, so the flag is not read here.
 */
package unnamed;

public final class PreferenceViewModelProvider implements Factory {
  public final Provider2<Preference2<GlucoseUnit>> preferenceProvider;

  public final Provider2<Boolean> flagProvider;

  public final Provider2<GlucoseUnit> dataProvider;

  public PreferenceViewModelProvider(Provider2<Preference2<GlucoseUnit>> provider, Provider2<Boolean> provider2, Provider2<GlucoseUnit> provider3) {
    this.preferenceProvider = provider;
    this.flagProvider = provider2;
    this.dataProvider = provider3;
  }

  @Override public Object get() {
    UnitOfMeasurementPreference unitOfMeasurementPreference = new UnitOfMeasurementPreference();
    unitOfMeasurementPreference.preference = this.preferenceProvider.get();
    unitOfMeasurementPreference.unitSetFlag = this.flagProvider;
    unitOfMeasurementPreference.unitOverride = this.dataProvider.get();
    return unitOfMeasurementPreference;
  }
}
