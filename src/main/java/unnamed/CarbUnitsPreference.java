/*
 * Settings step for carbohydrate units that builds a live summary string from two stored
 * preferences: the unit and an optional grams-per-serving value. The step counts as complete once
 * a unit has been stored.
 */
package unnamed;

import android.content.Context;

import com.freestylelibre2.app.ca.R;
import io.reactivex.Observable;

public class CarbUnitsPreference implements FragmentModule
{
    public Preference2<Float> gramsEquivalentSetting;
    public Preference2<CarbUnit> preference;
    
    @Override
    public Observable<? extends CharSequence> getSummary(final Context context) {
        // combineLatest emits only after both preferences have produced a value, then again on
        // each change. A null unit falls back to SERVINGS. Any unit whose ordinal is not 1 gets
        // the grams text. Otherwise, a null grams value gives the plain servings text, and a set
        // value is passed as the format argument of the grams-equivalent text. Both fields must be
        // StoredPreference instances, or the casts throw.
        return Observable.combineLatest(((StoredPreference) this.preference).getValues(), ((StoredPreference) this.gramsEquivalentSetting).getValues(),
                (unit, grams) -> context.getString(((CarbUnit) ObjectDefaults.orDefault(unit, CarbUnit.SERVINGS)).ordinal() != 1 ? R.string.grams
                : grams == null ? R.string.servings : R.string.servingsWithGramsEquivalent, grams));
    }
    
    @Override
    public boolean isComplete() {
        // Only the unit preference is checked; the grams value may stay unset.
        return ((StoredPreference) this.preference).hasValue();
    }
    
    @Override
    public int getTitle() {
        return R.string.carbohydrateUnitsTitle;
    }
    
    @Override
    public Class<? extends FragmentModule.StepCallback> getFragmentClass() {
        return CarbohydrateUnitsFragment.class;
    }
}
