/*
 * State machine for a suspend lambda that receives a CoroutineScope. At label 0 it starts an async
 * child in that scope with dispatchContext, running AwaitLambda, then awaits it. If the await
 * suspends, it returns COROUTINE_SUSPENDED, and the later resume enters label 1 with the awaited
 * value, which it returns after a failure check. create and invoke build a fresh instance for each
 * call, so the instance used as a factory holds no run state. The annotation supplies the debug
 * data that ContinuationImpl2.toString prints.
 */
package unnamed

@ContinuationMetadata(
    className = "com.torvodor.app.util.CoroutineUtils\$Runners\$await\$4",
    sourceFile = "CoroutineUtils.kt",
    lineNumbers = [211],
    methodName = "invokeSuspend"
)
/**
 * Arity 2 matches invoke's two arguments: the scope value and the completion.
 */
class RunnersAwaitContinuation(
    @JvmField val dispatchContext: DispatchContext,
    @JvmField val block: BlockFunction,
    completion: Continuation<Any?>?
) : ContinuationImpl2(2, completion), TwoArgFunction<Any?, Any?, Any?> {

    // scope saved across the suspension point
    @JvmField var scopeState: Any? = null

    // read by name through reflection in ContinuationImpl2.toString
    @JvmField var label: Int = 0

    @JvmField var scope: CoroutineScope? = null

    // deferred result saved across the suspension point
    @JvmField var deferredState: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = RunnersAwaitContinuation(dispatchContext, block, completion as Continuation<Any?>)
        // The first argument must be a CoroutineScope; anything else throws ClassCastException
        // here.
        continuation.scope = value as CoroutineScope
        return continuation as Continuation<Unit>
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<*>) as RunnersAwaitContinuation).invokeSuspend(Unit.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var value = result
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                SharedUtils.throwOnFailure(value)
                val scope = this.scope
                val deferred = SharedUtils.asyncDefault(scope, dispatchContext, null, AwaitLambda(this, null), 2, null)
                scopeState = scope
                deferredState = deferred
                // Set before awaiting, so a resume lands in branch 1 and toString maps label 1 to
                // lineNumbers[0], which is 211.
                label = 1
                value = (deferred as AsyncCoroutine<*>).await(this)
                // If the child is already done, its value falls through and is returned without
                // suspending.
                if (value === suspended) {
                    return suspended
                }
            }
            1 -> {
                // The resumed value is the awaited result or a failure, and a failure is rethrown
                // here.
                SharedUtils.throwOnFailure(value)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return value
    }
}
