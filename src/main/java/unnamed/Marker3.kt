/*
 * Generic interface with no members; Q is not otherwise used.
 */
package unnamed

public interface Marker3<Q>
