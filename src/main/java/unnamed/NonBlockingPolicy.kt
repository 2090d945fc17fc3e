package unnamed

object NonBlockingPolicy : TaskContext {
    // Nothing to do after a task
    override fun afterTask() {
    }

    /**
     * Tasks under this policy count as non-blocking, so afterTask has nothing to undo.
     */
    override fun getTaskMode() = TaskBlockingMode.NON_BLOCKING
}
