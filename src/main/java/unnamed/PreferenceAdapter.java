package unnamed;

import io.reactivex.Observable;

/**
 * An implementation of {@link StoredPreference} that uses a simple
 * {@link PreferenceValue} as it's backing store.
 *
 * @param <T> The type of preference this preference provides access to
 */
public class PreferenceAdapter<T> implements StoredPreference<T> {

    /**
     * Every method casts this to SharedPreferenceValue, so any other PreferenceValue makes them
     * throw ClassCastException.
     */
    public final PreferenceValue<T> storage;

    public PreferenceAdapter(PreferenceValue<T> storage) {
        this.storage = storage;
    }

    public Observable<T> getValues() {
        return ((SharedPreferenceValue) storage).values;
    }

    public void delete() {
        ((SharedPreferenceValue) storage).delete();
    }

    public T get() {
        return (T) ((SharedPreferenceValue) storage).get();
    }

    public void set(T value) {
        // Null is never stored: it removes the key, so hasValue() then returns false.
        if (value != null) {
            ((SharedPreferenceValue) storage).set(value);
        } else {
            ((SharedPreferenceValue) storage).delete();
        }
    }

    /**
     * True when the key exists, whatever value it holds.
     */
    public boolean hasValue() {
        SharedPreferenceValue value = (SharedPreferenceValue) storage;
        return value.preferences.contains(value.key);
    }

}
