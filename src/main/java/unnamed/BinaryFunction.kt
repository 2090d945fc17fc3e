package unnamed

/**
 * P1 and P2 are only consumed, so wider argument types are accepted.
 */
interface BinaryFunction <in P1, in P2, R> : Function<R> {

    /**
     * Executes the function with the provided parameters and returns a result.
     */
    fun invoke(obj: P1, arg: P2) : R
}
