package unnamed;

/**
 * Marks an adapter whose rows can be swiped open; the adapter's {@link AdapterHelper} keeps
 * which rows are open.
 */
public interface ItemSupport {
}
