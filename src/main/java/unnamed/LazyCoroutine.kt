/*
 * Keeps a coroutine body until onStart runs it once; clearing block before starting makes a second
 * start throw "Already started".
 */
package unnamed

class LazyCoroutine(
    parentContext: ParentContext,
    block: TwoArgFunction<in CoroutineScope, in Continuation<in Unit>, out Any?>
) : BaseCoroutine(parentContext, false) {
    var block: TwoArgFunction<in CoroutineScope, in Continuation<in Unit>, out Any?>? = block

    override fun onStart() {
        val current = block
        if (current == null)
            throw IllegalStateException("Already started")
        block = null
        SharedUtils.startCoroutine(current, this, this)
    }
}
