package unnamed

/**
 * Coroutine whose block is only run once the coroutine is started.
 */
class LazyStartCoroutine<T>(
        parentContext: CoroutineContext,
        block: BinaryFunction<in CoroutineScope, in Continuation2<in T>, out Any?>
) : AbstractCoroutine2<T>(parentContext, false) {

    var block: (BinaryFunction<in CoroutineScope, in Continuation2<in T>, out Any?>)? = block

    // The block may only be taken once; a second start fails
    override fun onStart() {
        // Starts the coroutine
        block?.let {
            // Cleared before the block runs, so a second onStart finds null and fails instead of
            // running the block twice.
            block = null
            Preconditions.b(it, this, this)
        } ?: error("Already started")
    }
}
