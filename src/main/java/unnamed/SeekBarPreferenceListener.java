/*
 * Bridges seek bar events to a SeekBarPreference, either committing the value or only refreshing
 * its label.
 */
package unnamed;

import android.widget.SeekBar;

import androidx.preference.SeekBarPreference;

public class SeekBarPreferenceListener implements SeekBar.OnSeekBarChangeListener {
    public final SeekBarPreference preference;

    public SeekBarPreferenceListener(SeekBarPreference seekBarPreference) {
        this.preference = seekBarPreference;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // User changes commit at once when updates are continuous or no drag is active; drags
        // otherwise, and programmatic changes, only refresh the label.
        if (z) {
            SeekBarPreference seekBarPreference = this.preference;
            if (seekBarPreference.mUpdatesContinuously || !seekBarPreference.mTrackingTouch) {
                this.preference.syncValueInternal(seekBar);
                return;
            }
        }
        SeekBarPreference seekBarPreference2 = this.preference;
        // Progress starts at zero, so mMin is added: progress 3 with mMin 10 shows 13.
        seekBarPreference2.updateLabelValue(i + seekBarPreference2.mMin);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.preference.mTrackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.preference.mTrackingTouch = false;
        // At drag end it commits once, only if the value differs from the stored mSeekBarValue.
        if (seekBar.getProgress() + this.preference.mMin != this.preference.mSeekBarValue) {
            this.preference.syncValueInternal(seekBar);
        }
    }
}
