/*
 * Holds an offset and a size as two public, mutable long fields.
 */
package unnamed;

public class ByteRange {
    public long offset;
    public long size;
}
