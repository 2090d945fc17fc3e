package unnamed;

/**
 * One stored preference of type T: a SharedPreferences key with a default value. get() returns
 * the stored value or the default, set() stores a value, delete() removes the key, and isSet()
 * tells whether the key is stored at all. PreferenceAdapter is the implementation (through
 * StoredPreference).
 */
public interface Preference2<T> {
    T get();

    void set(T value);

    void delete();

    boolean isSet();
}
