/*
 * A suspend lambda with no suspension points: label starts at 0, and in that state both entry
 * paths pass a value to Preconditions.throwOnFailure and return null, while any other label throws
 * IllegalStateException.
 */
package unnamed

internal class PerformLoginContinuation (
    completion: Continuation<Any?>?
):
    SuspendLambda(1, completion),
    ParameterizedAction<
            Continuation<Any?>,
            Any?
    > {

    // Creates a fresh instance and runs its body right away
    override fun process(
        completion: Continuation<Any?>
    ): Any? {

        // A new instance always has label 0, so the when below takes its first branch.
        val continuation = PerformLoginContinuation(completion)
        return when(continuation.label){
            0 -> {
                Preconditions
                    .throwOnFailure(Unit)
                null
            }
            else -> throw IllegalStateException(
                "call to 'resume' before 'invoke' with coroutine"
            )
        }
    }

    @JvmField
    var label : Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        return when (this.label) {
            0 -> {
                Preconditions
                    .throwOnFailure(result)
                null
            }
            else -> throw IllegalStateException(
                "call to 'resume' before 'invoke' with coroutine"
            )
        }
    }
}
