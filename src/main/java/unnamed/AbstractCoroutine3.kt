package unnamed

/**
 * Abstract base class for coroutines that are at the same time a job, a continuation and a scope.
 *
 * @param parentContext the context of the parent coroutine.
 * @param active whether the job is active right after creation.
 */
abstract class AbstractCoroutine3<in T>(
    val parentContext: CoroutineContext,
    active: Boolean
) : JobSupport(active), Job, Continuation2<T>, CoroutineScope {
    /**
     * The context of this coroutine: the parent context plus this job.
     */
    final override val context: CoroutineContext = parentContext + this

    override val coroutineContext: CoroutineContext get() = context

    override val isActive: Boolean
        get() {
            // State is read once, so the type check and the flag apply to the same snapshot. A
            // state that is not an ActiveState is inactive.
            val currentState = state
            return currentState is ActiveState && currentState.isActive
        }

    /**
     * Invoked when the coroutine starts; does nothing by default.
     */
    open fun onStart() {}

    /**
     * With the name io in the context, this gives "io":ClassName. Without a name, it gives only
     * the class name.
     */
    override fun nameString(): String {
        val coroutineName = CoroutineNames.nameOf(context)
        if (coroutineName != null) {
            return "\"" + coroutineName + "\":" + CoroutineBuilders.simpleClassName(this)
        }
        return CoroutineBuilders.simpleClassName(this)
    }

    final override fun startCoroutine() {
        this.onStart()
    }

    final override fun handleOnCompletionException(exception: Throwable) {
        CoroutineBuilders.handleCoroutineException(context, exception)
    }

    /**
     * Attaches this coroutine to the job found in the parent context.
     */
    fun initParentJob() {
        // Uses parentContext rather than context, because context also contains this coroutine.
        initParentJobInternal(parentContext.get(Job.Key))
    }

    /**
     * Starts this coroutine with the given code [block] and [start] strategy.
     */
    fun <R> start(start: StartMode, receiver: R, block: (R, Continuation2<T>) -> Any?) {
        // Runs for every mode, LAZY included, so the parent link exists before the body can run.
        initParentJob()
        when (start) {
            StartMode.DEFAULT -> CoroutineBuilders.startCoroutineCancellable(block, receiver, this)
            StartMode.ATOMIC -> CoroutineBuilders.intercepted(
                CoroutineBuilders.createCoroutineUnintercepted(block, receiver, this)
            ).resumeWith(Result.success(Unit))
            StartMode.UNDISPATCHED -> {
                val result: Any?
                try {
                    val context = this.context
                    // Installs this coroutine's thread context for the body. The finally restores
                    // it even if the body throws.
                    val oldValue = ThreadContexts.updateThreadContext(context, null)
                    try {
                        result = block.invoke(receiver, this)
                    } finally {
                        ThreadContexts.restoreThreadContext(context, oldValue)
                    }
                } catch (e: Throwable) {
                    // A synchronous throw completes this coroutine with that failure instead of
                    // reaching the caller.
                    resumeWith(Result.failure(e))
                    return
                }
                // COROUTINE_SUSPENDED means the body completes later through resumeWith. Any other
                // value is the final result now.
                if (result !== CoroutineSingletons.COROUTINE_SUSPENDED) {
                    @Suppress("UNCHECKED_CAST")
                    resumeWith(Result.success(result as T))
                }
            }
            StartMode.LAZY -> Unit // will start lazily
        }
    }

    final override fun resumeWith(result: Result<T>) {
        makeCompletingOnce(CoroutineBuilders.toState(result), getResumeMode())
    }

    final override fun onCompletionInternal(state: Any?) {
        if (state is CompletedExceptionally) {
            val cause: Throwable = state.cause
            val handled = state._handled
        }
    }

    /**
     * Mode in which the current coroutine is resumed.
     */
    open fun getResumeMode(): Int = 0
}
