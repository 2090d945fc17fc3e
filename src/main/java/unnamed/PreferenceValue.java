package unnamed;

/**
 * The storage behind a {@link PreferenceAdapter}: one key of the app's SharedPreferences with its
 * default. {@link SharedPreferenceValue} is the implementation {@link Config} hands out.
 */
public interface PreferenceValue<T> {
    /** The stored value, or the default when the key is not stored. */
    T get();

    /** Stores the value under the key. */
    void set(T value);

    /** Removes the key, so get() gives the default again. */
    void delete();
}
