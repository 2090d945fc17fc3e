/*
 * Maps a value to its String form; the value must be a CharSequence or the cast fails.
 */
package unnamed;

public final class CharSequenceToString extends ValueMapper {
    @Override
    public Object map(Object o) {
        return ((CharSequence) o).toString();
    }
}
