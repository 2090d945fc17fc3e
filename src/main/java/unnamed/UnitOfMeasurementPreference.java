/*
 * Describes the glucose unit setting step. Its summary follows the stored unit as a localized
 * label string, and it counts as complete once the preference holds a value. It opens the settings
 * screen when a unit was already set or overridden, and the selection step otherwise.
 */
package unnamed;

import android.content.Context;

import com.freestylelibre2.app.ca.R;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class UnitOfMeasurementPreference implements FragmentModule {

    public Provider2<Boolean> unitSetFlag;
    public Preference2<GlucoseUnit> preference;
    public GlucoseUnit unitOverride;

    @Override
    public Observable<? extends CharSequence> getSummary(Context context) {
        // preference must be a PreferenceAdapter. Each unit value it emits becomes its label string.
        return ((PreferenceAdapter<GlucoseUnit>) preference).getValues()
                .map(GlucoseFormat::unitLabelRes)
                .map((Function<Integer, String>) context::getString);
    }

    @Override
    public boolean isComplete() {
        // Like getSummary, this casts preference to PreferenceAdapter, so any other Preference2
        // type throws ClassCastException.
        return ((PreferenceAdapter<GlucoseUnit>) preference).hasValue();
    }

    @Override
    public Class<? extends FragmentModule.StepCallback> getFragmentClass() {
        // Either a true flag or a non-null override is enough to choose SettingsUnitsFragment.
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
