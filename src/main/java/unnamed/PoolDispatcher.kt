package unnamed

import java.util.concurrent.RejectedExecutionException

internal open class PoolDispatcher(
    val corePoolSize: Int = CORE_POOL_SIZE,
    val maxPoolSize: Int = MAX_POOL_SIZE,
    val schedulerName: String = "DefaultDispatcher"
) : CloseableBase() {
    /**
     * Idle worker keep-alive in nanoseconds, fixed for every instance.
     */
    val idleWorkerKeepAliveNs: Long = IDLE_WORKER_KEEP_ALIVE_NS

    /**
     * Built from the constructor values; a var, so the scheduler can be replaced.
     */
    var coroutineScheduler: CoroutineScheduler = CoroutineScheduler(
        corePoolSize, maxPoolSize,
        idleWorkerKeepAliveNs, schedulerName
    )

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            coroutineScheduler.dispatch(block)
        } catch (e: RejectedExecutionException) {
            // The scheduler refused the task, so hand it to the fallback handler
            RejectedTaskHandler.handle(block)
        }
    }

    /**
     * Passes the context and fair flag through; on rejection the block is wrapped with its context
     * before going to the fallback.
     */
    internal fun dispatchInternal(
        block: Runnable,
        context: Dispatcher,
        fair: Boolean
    ) {
        try {
            coroutineScheduler.dispatch(block, context, fair)
        } catch (e: RejectedExecutionException) {
            // The scheduler refused the task, so hand it to the fallback handler
            RejectedTaskHandler.handle(coroutineScheduler.createTask(block, context))
        }
    }
}
