/*
 * Serializable typed key that casts values to T, names a scope class, compares itself with other
 * keys and derives a copy with a qualifier.
 */
package unnamed;

import java.io.Serializable;

public abstract class Key2<T> implements Serializable {
    public abstract T cast(Object obj);

    public abstract Class<?> getScope();

    public abstract boolean isSameKey(Key2<?> key);

    public abstract Key2<T> withQualifier(Object obj);
}
