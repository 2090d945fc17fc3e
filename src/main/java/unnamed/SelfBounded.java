/*
 * A marker interface whose type parameter is bound to a type that is itself a SelfBounded.
 */
package unnamed;

public interface SelfBounded<T extends SelfBounded<T>> {
}
