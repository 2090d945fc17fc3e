package unnamed;

/**
 * Declares no members; it only narrows the entry type of ISet.
 */
public interface BoundedItem<T extends Entry> extends ISet<T> {

}
