package unnamed;

import io.reactivex.Observable;

/**
 * The full view of a stored preference, as PreferenceAdapter implements it: besides get and set
 * it tells whether the key is stored and gives the stream of its values, which emits the current
 * value and then each change. Any Preference2 the app builds can be cast to it.
 */
public interface StoredPreference<T> extends Preference2<T> {
    boolean hasValue();

    Observable<T> getValues();

    /**
     * Same as hasValue().
     */
    @Override
    default boolean isSet() {
        return hasValue();
    }
}
