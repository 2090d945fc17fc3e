/*
 * Runnable base that carries a submit time and task context and exposes the context's blocking
 * mode.
 */
package unnamed

abstract class PriorityTask(
    @JvmField var submitTime: Long,
    @JvmField var taskContext: TaskContext
) : Runnable {

    constructor() : this(0L, NonBlockingContext.INSTANCE)

    val mode: TaskBlockingMode get() = taskContext.taskMode

}
