/*
 * A settings module for the text-to-speech mode, pointing to TextToSpeechSettingsFragment and a
 * title resource. It reports completion and a live summary from the preference field.
 */
package unnamed;

import android.content.Context;

import com.freestylelibre2.app.ca.R;
import io.reactivex.Observable;

public class TextToSpeechPreference implements FragmentModule {
    /**
     * This must be a PreferenceAdapter, because isComplete and getSummary both cast it.
     */
    public Preference2<TextToSpeechMode> preference;

    @Override
    public Class<? extends FragmentModule.StepCallback> getFragmentClass() {
        return TextToSpeechSettingsFragment.class;
    }

    @Override
    public boolean isComplete() {
        return ((PreferenceAdapter)preference).hasValue();
    }

    @Override
    public Observable<? extends CharSequence> getSummary(Context context) {
        // Emits a new summary string, the mode's label resource resolved through context, each
        // time the preference emits a mode.
        return ((PreferenceAdapter<TextToSpeechMode>)preference).getValues()
                .map(mode -> context.getString(mode.label));
    }

    @Override
    public int getTitle() {
        return R.string.textToSpeechTitle;
    }
}
