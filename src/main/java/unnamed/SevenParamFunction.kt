/*
 * Function type taking seven contravariant parameters and returning R.
 */
package unnamed

public interface SevenParamFunction<in P1, in P2, in P3, in P4, in P5, in P6, out R> : Function<R>
