// Stand-in for the dex reader library's anonymous set iterator (no served library holds it under this name): only what ArrayBackedSet uses.
package unnamed;

import org.jf.dexlib2.dexbacked.DexBuffer;
import org.jf.dexlib2.dexbacked.DexReader;
import org.jf.dexlib2.dexbacked.util.VariableSizeIterator;

/**
 * Walks the set's items in the buffer from offset, reading each one through the set's getElement.
 */
public class ArrayBackedSetIterator<E> extends VariableSizeIterator<E> {
    public final ArrayBackedSet<E> set;

    public ArrayBackedSetIterator(ArrayBackedSet<E> set, DexBuffer buffer, int offset, int size) {
        super(buffer, offset, size);
        this.set = set;
    }

    @Override
    protected E readNextItem(DexReader reader, int index) {
        return set.getElement(reader, index);
    }
}
