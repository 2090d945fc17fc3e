/*
 * Scope element that holds one Scope reference and adds no behaviour.
 */
package unnamed

public class ScopedRef(val scope:Scope): Scope.Element
