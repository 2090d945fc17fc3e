package unnamed

object NonBlockingPolicy : Dispatcher {
    // Nothing to do after a task
    override fun afterTask() {
    }

    /**
     * Tasks under this policy count as non-blocking, so afterTask has nothing to undo.
     */
    override val mode = TaskBlockingMode.NON_BLOCKING
}
