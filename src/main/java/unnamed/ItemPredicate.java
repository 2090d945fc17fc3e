/*
 * Three yes/no checks a caller can ask about one Disposable2 item.
 */
package unnamed;

public interface ItemPredicate {
    boolean isVisible(Disposable2 item);

    boolean isSelectable(Disposable2 item);

    boolean isEnabled(Disposable2 item);

}
