// Stand-in for a listener interface of a library internal (no served library holds it under this name): a typed marker; AccountResultCallback calls or overrides none of its members.
package unnamed;

/** A listener for values of type {@code T}. */
public interface TypedListener<T> {
}
