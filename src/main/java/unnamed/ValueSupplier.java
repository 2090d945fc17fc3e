/*
 * Gives back, on every get, the value fixed at construction, so one object can serve as both a
 * Factory and a ValueHolder.
 */
package unnamed;

public final class ValueSupplier<T> implements Factory<T>, ValueHolder<T> {
    public final T value;

    static {
        // Instance created at class load and discarded
        new ValueSupplier<>(null);
    }

    @Override
    public T get() {
        return this.value;
    }

    public ValueSupplier(T value) {
        super();
        this.value = value;
    }

}
