package unnamed;

import java.util.Collection;

/**
 * Small checks on query results.
 */
public final class ListChecks {

    private ListChecks() {
    }

    /**
     * True when the collection holds at least one element; null counts as empty.
     */
    public static Boolean hasAny(Collection<?> items) {
        return items != null && !items.isEmpty();
    }
}
