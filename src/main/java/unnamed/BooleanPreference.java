/*
 * Wraps one boolean entry of a PreferenceStore's SharedPreferences, reading it lazily on the first
 * getValue and serving later reads from a cached field. Writes go to storage through apply and
 * update the cached value at once.
 */
package unnamed;

import android.content.SharedPreferences;

public final class BooleanPreference {
    public final PreferenceStore store;
    public final String key;
    public final boolean defaultValue;
    public boolean loaded;
    public boolean value;

    public BooleanPreference(PreferenceStore store, String key, boolean bool) {
        this.store = store;
        JsonUtils.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = bool;
    }

    public final boolean getValue() {
        // Until the first read, value holds nothing loaded from storage, so the flag must be
        // checked before using it.
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.store.getSharedPreferences().getBoolean(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void setValue(boolean newValue) {
        SharedPreferences.Editor edit = store.getSharedPreferences().edit();
        edit.putBoolean(this.key, newValue);
        edit.apply();
        this.value = newValue;
    }
}
