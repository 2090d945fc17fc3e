/*
 * Read-only set view over elements stored in a dex buffer. The count is fixed at construction,
 * iteration is handed to ArrayBackedSetIterator starting at the stored offset, and subclasses
 * decode each element through getElement.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

import org.jf.dexlib2.dexbacked.DexBuffer;
import org.jf.dexlib2.dexbacked.DexReader;

public abstract class ArrayBackedSet<E> extends AbstractSet<E> {
    public final DexBuffer buffer;
    public final int offset;
    public final int size;

    public ArrayBackedSet(DexBuffer buffer2, int offset2, int size2) {
        this.buffer = buffer2;
        this.offset = offset2;
        this.size = size2;
    }

    public Iterator iterator() {
        return new ArrayBackedSetIterator(this, this.buffer, this.offset, this.size);
    }

    /**
     * Returns the count given at construction without reading the buffer.
     */
    public int size() {
        return this.size;
    }

    public abstract E getElement(DexReader reader, int index);
}
