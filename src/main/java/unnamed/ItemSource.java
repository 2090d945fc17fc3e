package unnamed;

/**
 * Marks an adapter that supplies swipe rows (each row holds a SwipeLayout) to its
 * {@link AdapterHelper}.
 */
public interface ItemSource {
}
