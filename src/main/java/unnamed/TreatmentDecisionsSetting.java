package unnamed;

import android.content.Context;

import com.freestylelibre2.app.ca.R;

public class TreatmentDecisionsSetting implements FragmentModule {
    /**
     * Must be set before isConfigured is called, and must be a PreferenceAdapter or the cast
     * throws.
     */
    public StoredPreference<Boolean> preference;

    @Override
    public int getTitle() {
        return R.string.treatmentDecisions;
    }

    @Override
    public Class<? extends FragmentModule.Page> getPageClass() {
        return TreatmentDecisionsTutorialFragment.class;
    }

    @Override
    public ValueStream<? extends CharSequence> getSummary(Context context) {
        // The summary is always empty.
        return ValueStream.just("");
    }

    @Override
    public boolean isConfigured() {
        return ((PreferenceAdapter) preference).hasValue();
    }

}
