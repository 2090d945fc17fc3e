package unnamed

/** A function that takes 10 arguments. */
interface Function10<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9, in P10, out R> : Result<R>
