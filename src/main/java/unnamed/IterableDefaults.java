package unnamed;

import java.util.Collections;
import java.util.Iterator;

/**
 * The empty iterable the iterable tools fall back on; IterableUtils creates it when it loads.
 */
public final class IterableDefaults implements Iterable<Object> {

    /** The one shared empty iterable. */
    public static IterableDefaults EMPTY;

    public IterableDefaults() {
        if (EMPTY == null) {
            EMPTY = this;
        }
    }

    @Override
    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }
}
