package unnamed;

import android.content.SharedPreferences;

import io.reactivex.Observable;

/**
 * One key of a SharedPreferences file, read and written through an {@link Adapter} for its type.
 * {@link #values} emits the current value on subscription and again after each change of the key
 * (a key whose value is null, stored or default, emits nothing).
 */
public class SharedPreferenceValue<T> implements PreferenceValue<T> {

    /** Reads and writes one type of value in SharedPreferences. */
    public interface Adapter<T> {
        T read(SharedPreferences preferences, String key, T defaultValue);

        void write(SharedPreferences.Editor editor, String key, T value);
    }

    public final SharedPreferences preferences;
    public final String key;
    public final T defaultValue;
    public final Adapter<T> adapter;
    public final Observable<T> values;

    public SharedPreferenceValue(SharedPreferences preferences, String key, T defaultValue, Adapter<T> adapter, Observable<String> keyChanges) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
        this.adapter = adapter;
        this.values = keyChanges
                .filter(key::equals)
                .startWith(key)
                .filter(changed -> get() != null)
                .map(changed -> get());
    }

    @Override
    public T get() {
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        return adapter.read(preferences, key, defaultValue);
    }

    @Override
    public void set(T value) {
        SharedPreferences.Editor editor = preferences.edit();
        adapter.write(editor, key, value);
        editor.apply();
    }

    @Override
    public void delete() {
        preferences.edit().remove(key).apply();
    }
}
