/*
 * Declares a Function<R> subtype carrying five parameter type slots, with no members.
 */
package unnamed

interface FiveArgFunction<P1, P2, P3, P4, P5, R> : Function<R>
