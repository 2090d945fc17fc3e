/*
 * A settings step for treatment decisions that gives a title, a tutorial fragment and an empty
 * summary. It counts as complete once a preference value has been stored.
 */
package unnamed;

import android.content.Context;

import com.freestylelibre2.app.ca.R;
import io.reactivex.Observable;

public class TreatmentDecisionsSetting implements FragmentModule {
    /**
     * Must be set before isComplete is called, and it must be a PreferenceAdapter.
     */
    public StoredPreference<Boolean> preference;

    @Override
    public int getTitle() {
        return R.string.treatmentDecisions;
    }

    @Override
    public Class<? extends FragmentModule.StepCallback> getFragmentClass() {
        return TreatmentDecisionsTutorialFragment.class;
    }

    @Override
    public Observable<? extends CharSequence> getSummary(Context context) {
        // Emits one empty string, so no summary text is shown.
        return Observable.just("");
    }

    @Override
    public boolean isComplete() {
        // Complete when any value is stored, whether true or false.
        return ((PreferenceAdapter) preference).hasValue();
    }

}
