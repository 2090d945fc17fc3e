// Stand-in for an internal of the optional-value helper (no served library holds it under this name): the present case that Optional2.of returns.
package unnamed;

/**
 * An Optional2 that holds a non-null value.
 */
public final class PresentOptional<T> extends Optional2<T> {
    public final T reference;

    public PresentOptional(T reference) {
        this.reference = reference;
    }

    @Override
    public boolean isPresent() {
        return true;
    }

    @Override
    public T get() {
        return reference;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof PresentOptional) {
            return reference.equals(((PresentOptional<?>) object).reference);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 0x598df91c + reference.hashCode();
    }

    @Override
    public String toString() {
        return "Optional.of(" + reference + ")";
    }
}
