/*
 * The welcome entry of a step list. It names WelcomeTutorialFragment as its screen, uses the
 * welcome title, has an empty summary, and counts as complete once its stored preference holds any
 * value.
 */
package unnamed;

import android.content.Context;

import com.freestylelibre2.app.ca.R;
import io.reactivex.Observable;

public class WelcomeStep implements FragmentModule {
    public Preference2<Boolean> preference;

    @Override // unnamed.FragmentModule
    public Class<? extends FragmentModule.StepCallback> getFragmentClass() {
        return WelcomeTutorialFragment.class;
    }

    @Override // unnamed.FragmentModule
    public Observable<? extends CharSequence> getSummary(Context context) {
        return Observable.just("");
    }

    @Override // unnamed.FragmentModule
    public int getTitle() {
        return R.string.welcome;
    }

    @Override // unnamed.FragmentModule
    public boolean isComplete() {
        // Only the presence of a value counts, so a stored false still completes the step.
        return ((StoredPreference) this.preference).hasValue();
    }
}
