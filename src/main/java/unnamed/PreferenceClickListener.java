/*
 * Passes each click to the stored preference's vc method, together with the view that was clicked.
 */
package unnamed;

import android.view.View;

import androidx.preference.Preference;

public class PreferenceClickListener implements View.OnClickListener {

    public final Preference preference;

    public PreferenceClickListener(Preference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.vc(v);
    }
}
