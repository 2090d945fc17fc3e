package unnamed

/**
 * Wraps a Runnable as a prioritized task that reports completion to its task context.
 */
internal class RunnableTask(
        @JvmField val block: Runnable,
        submitTime: Long,
        taskContext: TaskContext
) : PriorityTask(submitTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.afterTask()
        }
    }

    override fun toString(): String =
        "Task[${block.identityHash()}@${block.hexIdentity()}, " +
                "$submitTime, $taskContext]"
}
