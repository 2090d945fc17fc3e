package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Starts the block as a child coroutine of this scope (an activity's scope runs it on the main
 * thread); the block gets the new coroutine's scope. clearSuspensions cancels what is still running.
 */
fun CoroutineScope.suspendAsync(block: suspend (CoroutineScope) -> Unit): Job =
    launch { block(this) }

/**
 * Cancels every coroutine started in this scope that has not finished, leaving the scope itself
 * usable; the tag names the owner in the log.
 */
fun CoroutineScope.clearSuspensions(tag: String) {
    Logger.d("%s: cancelling pending coroutines", tag)
    coroutineContext[Job]?.cancelChildren()
}
