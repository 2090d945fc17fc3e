package unnamed

/**
 * Declares no members and only fixes the result type R.
 */
interface TypedContinuation<R> : Transform2<R>
