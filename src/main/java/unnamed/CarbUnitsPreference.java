package unnamed;

import android.content.Context;

import com.freestylelibre2.app.ca.R;

public class CarbUnitsPreference implements PackageSupplierBase
{
    public Preference2<Float> gramsEquivalentSetting;
    public Preference2<CarbUnit> preference;
    
    @Override
    public Observable<? extends CharSequence> getSummary(final Context context) {
        return Observable.combine(((StoredPreference) this.preference).getValues(), ((StoredPreference) this.gramsEquivalentSetting).getValues(),
                (unit, grams) -> context.getString(((CarbUnit) Nullables.orDefault(unit, CarbUnit.SERVINGS)).ordinal() != 1 ? R.string.grams
                : grams == null ? R.string.servings : R.string.servingsWithGramsEquivalent, grams));
    }
    
    @Override
    public boolean hasValue() {
        return ((StoredPreference) this.preference).hasValue();
    }
    
    @Override
    public int getTitle() {
        return R.string.carbohydrateUnitsTitle;
    }
    
    @Override
    public Class<? extends PackageSupplierBase.Editor> getEditorClass() {
        return CarbohydrateUnitsFragment.class;
    }
}
