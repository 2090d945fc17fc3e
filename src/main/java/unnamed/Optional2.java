/*
 * Abstract optional value. of rejects null with NullPointerException and otherwise wraps the value
 * in PresentOptional.
 */
package unnamed;

import java.io.Serializable;

public abstract class Optional2<T> implements Serializable {

    public static <T> Optional2<T> of(T value) {
        if (value == null)
            throw new NullPointerException();
        return new PresentOptional<>(value);
    }

    public abstract boolean isPresent();

    public abstract T get();
}
