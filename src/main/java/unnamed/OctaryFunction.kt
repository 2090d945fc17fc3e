/*
 * Declares a function type taking eight parameters and returning R.
 */
package unnamed

interface OctaryFunction<
    in P1,
    in P2,
    in P3,
    in P4,
    in P5,
    in P6,
    in P7,
    in P8,
    out R
>
    : Function<R>
