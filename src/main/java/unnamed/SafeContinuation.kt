/*
 * Continuation that resumes its wrapped continuation only if the caller has already suspended. The
 * _decision field, changed atomically through decisionUpdater, records whether completion came
 * before or after suspension. afterCompletion either marks it completed in place or passes the
 * result to uCont in the way the given mode selects. A completion that arrives after the decision
 * is already 2 throws.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class SafeContinuation<in T>(context: CoroutineContext, uCont: Continuation<T>) : ScopedContinuation<T>(context, uCont) {

    companion object {
        /**
         * The updater must name the volatile Int field _decision exactly, or creating it fails
         * when the class loads.
         */
        @JvmField
        val decisionUpdater = AtomicIntegerFieldUpdater.newUpdater(SafeContinuation::class.java, "_decision")
    }

    // 0: undecided, 1: caller suspended, 2: completed without suspending
    @Volatile
    @JvmField
    var _decision: Int = 0

    override fun afterCompletion(state: Any?, mode: Int) {
        // Loops because the compare-and-set fails if another thread changes the value from 0 at
        // the same moment.
        loop@ while (true) {
            when (_decision) {
                // Completed before suspension: marks 2 and returns without resuming uCont.
                0 -> if (decisionUpdater.compareAndSet(this, 0, 2)) return
                1 -> break@loop
                else -> throw IllegalStateException("Already resumed")
            }
        }
        // the caller has suspended, so resume it according to the mode
        if (state is ExceptionalState) {
            // Mode 4 keeps the original cause; every other mode first passes it through
            // stack-trace recovery against uCont.
            val exception = if (mode == 4) state.cause else StackTraceRecovery.recoverStackTrace(state.cause, uCont)
            when (mode) {
                0 -> CoroutineSupport.intercepted(uCont).resumeWith(CoroutineSupport.createFailure(exception))
                1 -> DispatchedResume.resumeCancellableWithException(CoroutineSupport.intercepted(uCont), exception)
                2 -> uCont.resumeWith(CoroutineSupport.createFailure(exception))
                3 -> {
                    val context = uCont.context
                    // Mode 3 resumes directly with the thread context updated for uCont's context,
                    // and finally restores the previous state even if resuming throws.
                    val oldState = ThreadContextSupport.update(context, null)
                    try {
                        uCont.resumeWith(CoroutineSupport.createFailure(exception))
                    } finally {
                        ThreadContextSupport.restore(context, oldState)
                    }
                }
                4 -> {}
                else -> throw IllegalStateException("Invalid mode $mode")
            }
        } else {
            when (mode) {
                0 -> CoroutineSupport.intercepted(uCont).resumeWith(state)
                1 -> DispatchedResume.resumeCancellable(CoroutineSupport.intercepted(uCont), state)
                2 -> uCont.resumeWith(state)
                3 -> {
                    val context = uCont.context
                    val oldState = ThreadContextSupport.update(context, null)
                    try {
                        uCont.resumeWith(state)
                    } finally {
                        ThreadContextSupport.restore(context, oldState)
                    }
                }
                4 -> {}
                else -> throw IllegalStateException("Invalid mode $mode")
            }
        }
    }

    /**
     * Reports mode 1, the value that afterCompletion handles through the cancellable resume path.
     */
    override val resumeMode: Int get() = 1

}
