package unnamed

/**
 * A frame in a coroutine's call stack, linking to the frame that called it.
 */
internal interface CoroutineStackFrame {
    /**
     * A null caller ends the chain at the outermost frame.
     */
    public val callerFrame: CoroutineStackFrame?

    public fun getStackTraceElement(): StackTraceElement?
}
