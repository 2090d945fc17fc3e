/*
 * Declares no members; it only requires K to be Comparable and leaves V open.
 */
package unnamed;

public interface KeyedMapping<K extends Comparable, V> {
}
