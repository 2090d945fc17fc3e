/*
 * Iterator over boxed Byte values that adds no methods to Iterator.
 */
package unnamed;

import java.util.Iterator;

public interface ByteIterator extends Iterator<Byte> {
}
