package unnamed;

import android.content.Context;

import com.torvodor.app.R;

import io.reactivex.Observable;

/**
 * The setup step explaining the glucose background colours. Complete once its first-start flag has a value.
 */
public class RangeSettingItem implements FragmentModule {
    /** The first-start flag the page sets; a StoredPreference. */
    public Preference2<Boolean> preference;

    @Override
    public int getTitle() {
        return R.string.backgroundGlucoseColorsTitle;
    }

    @Override
    public Observable<? extends CharSequence> getSummary(Context context) {
        // A tutorial step has no value to show.
        return Observable.just("");
    }

    @Override
    public Class<? extends FragmentModule.StepCallback> getFragmentClass() {
        return GlucoseBackgroundTutorialFragment.class;
    }

    @Override
    public boolean isComplete() {
        return preference != null && ((StoredPreference<?>) preference).hasValue();
    }
}
