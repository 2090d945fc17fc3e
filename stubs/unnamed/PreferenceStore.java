// Stand-in for an internal of the measurement library (no served library holds it under this name): only the member that BooleanPreference calls.
package unnamed;

import android.content.SharedPreferences;

/**
 * Owner of the shared preferences that the measurement preference values read and write.
 */
public interface PreferenceStore {
    SharedPreferences getSharedPreferences();
}
