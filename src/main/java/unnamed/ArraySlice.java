/*
 * Presents a window onto a backing array: get(i) reads elements[offset + i], and start and end are
 * passed to the superclass.
 */
package unnamed;

public final class ArraySlice<T> extends AbstractSlice<T> {
    public static final AbstractSlice<Object> EMPTY = new ArraySlice<>(new Object[0], 0, 0, 0);
    public final T[] elements;
    public final int offset;

    public ArraySlice(T[] elements, int offset, int start, int end) {
        super(start, end);
        this.elements = elements;
        this.offset = offset;
    }

    @Override
    public T get(int i) {
        return this.elements[this.offset + i];
    }
}
