package unnamed;

import android.content.Context;

import com.torvodor.app.R;

import io.reactivex.Observable;

/**
 * The scan sound setting: whether a scan is signalled with sound and vibration or by vibration
 * alone. Complete once a mode is stored.
 */
public class SpeechSettingItem implements FragmentModule {
    /** The stored scan sound mode; a StoredPreference. */
    public Preference2<GlucoseMode> preference;

    @Override
    public int getTitle() {
        return R.string.scanSoundTitle;
    }

    /** The stored mode's name, again after each change; an unset mode reads as sound and vibration. */
    @Override
    public Observable<? extends CharSequence> getSummary(Context context) {
        return ((StoredPreference<GlucoseMode>) preference).getValues()
                .map(mode -> context.getString(mode == GlucoseMode.VIBE_ONLY
                        ? R.string.scanSoundVibrateOnly : R.string.scanSoundAndVibrate));
    }

    @Override
    public Class<? extends FragmentModule.StepCallback> getFragmentClass() {
        return ScanSoundSettingsFragment.class;
    }

    @Override
    public boolean isComplete() {
        return preference != null && ((StoredPreference<?>) preference).hasValue();
    }
}
