package unnamed

// Coroutine body that runs the outer coroutine's cancellation callback and returns its result
internal fun PerformNetworkRequestCoroutine.cancellationBlock(): suspend MVa.() -> Any? = {
    this@cancellationBlock.onCancelled()
}
