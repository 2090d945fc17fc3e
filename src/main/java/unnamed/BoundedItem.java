package unnamed;

/**
 * Declares no members; it only narrows the entry type of ConstrainedType.
 */
public interface BoundedItem<T extends Entry> extends ConstrainedType<T> {

}
