/*
 * Writes an Iterable by passing each element, in iteration order, to a delegate ValueWriter with
 * the same target.
 */
package unnamed;

public class IterableWriter extends ValueWriter {

    public final ValueWriter delegate;

    public IterableWriter(ValueWriter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(WriteTarget out, Object value) {
        Iterable<?> iterable = (Iterable<?>) value;
        // A null value writes nothing, and a value that is not an Iterable fails the cast above
        // with ClassCastException.
        if (iterable != null) {
            for (Object element : iterable) {
                delegate.write(out, element);
            }
        }
    }
}
