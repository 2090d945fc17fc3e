/*
 * Settings page for the scan alert mode, where a radio group picks sound and vibration or
 * vibration only. When the view is built, the stored mode preselects a button and becomes the
 * page's item. Each later check change replaces the item, and confirming writes it to the
 * preference. inject must run before onViewCreated, which reads the preference inject sets.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.torvodor.app.R;

import io.reactivex.Observable;

/**
 * Setting page of the scan sound: sound and vibration, or vibration only. The choice is stored
 * when the page is confirmed.
 */
public class ScanSoundSettingsFragment extends TopTextFragment<GlucoseMode> {

    public Preference2<GlucoseMode> preference;
    public RadioGroup modeGroup;

    @Override
    public void inject(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        preferences = component.preferenceProvider.get();
        preference = component.provideTrendUnitProvider.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_settings_scan_sound, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        modeGroup = view.findViewById(R.id.scanSoundModes);
        GlucoseMode stored = preference.get();
        if (stored != null) {
            // Any stored mode other than vibration only checks the sound-and-vibration button.
            modeGroup.check(stored == GlucoseMode.VIBE_ONLY ? R.id.scanSoundVibrateOnly : R.id.scanSoundAndVibrate);
            setItem(stored);
        }
        // A checked id matching neither button gives a null item, for example when the group is
        // cleared, and onConfirm then answers false without storing anything.
        modeGroup.setOnCheckedChangeListener((group, checkedId) ->
                setItem(checkedId == R.id.scanSoundVibrateOnly ? GlucoseMode.VIBE_ONLY
                        : checkedId == R.id.scanSoundAndVibrate ? GlucoseMode.SOUND_AND_VIBE : null));
    }

    /** Stores the chosen mode; gives false while none is chosen. */
    @Override
    public Observable<Boolean> onConfirm() {
        // fromCallable defers the work, so the preference is written only when the returned stream
        // is subscribed, not when onConfirm is called.
        return Observable.fromCallable(() -> {
            if (item == null) {
                return false;
            }
            preference.set(item);
            return true;
        });
    }

    @Override
    public int getDefaultTextRes() {
        return R.string.scanSoundTitle;
    }

    @Override
    public int getSetupTextRes() {
        return R.string.scanSoundTitle;
    }

    @Override
    public void onItemBound(GlucoseMode item) {
    }

    @Override
    public boolean isValidItem(GlucoseMode item) {
        return item != null;
    }
}
