package unnamed

/**
 * Any throwable passed to this handler cancels the wrapped request call.
 */
class CancelOnThrow(val job: RequestCall) : LambdaBase(1), ParameterizedAction<Throwable> {
    override fun process(e: Throwable) = job.cancel()
}
