package unnamed;

import android.content.Context;

import com.freestylelibre2.app.ca.R;

public class UnitOfMeasurementPreference implements FragmentModule {

    public Provider2<Boolean> unitSetFlag;
    public Preference2<GlucoseUnit> preference;
    public GlucoseUnit unitOverride;

    @Override
    public Observable<? extends CharSequence> getSummary(Context context) {
        // preference must be a PreferenceImpl. Each unit value it emits becomes its label string.
        return ((PreferenceImpl) preference).getValues()
                .map(GlucoseFormat::unitLabelRes)
                .map((Mapper<Integer, String>) context::getString);
    }

    @Override
    public boolean isEnabled() {
        // Enabled only once a unit value has been stored.
        return ((PreferenceImpl) preference).hasValue();
    }

    @Override
    public Class<? extends FragmentModule.StepCallback> getPreferenceViewClass() {
        // unitSetFlag.get() is unboxed, so it must not return null. A set unit or override leads
        // to the settings screen; otherwise the first-time selection step is shown.
        if (unitSetFlag.get() || unitOverride != null) {
            return SettingsUnitsFragment.class;
        } else {
            return UnitSelectionStep.class;
        }
    }

    @Override
    public int getTitle() {
        return R.string.unitOfMeasurementTitle;
    }
}
