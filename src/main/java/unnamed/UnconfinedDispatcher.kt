/*
 * Never dispatches. Since isDispatchNeeded is false, work runs on the resuming thread, and
 * dispatch throws if ever called.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

object UnconfinedDispatcher : CoroutineDispatcher() {
	override fun dispatch(context: CoroutineContext, block: Runnable) {
		throw UnsupportedOperationException()
	}

	override fun isDispatchNeeded(context: CoroutineContext): Boolean = false

	override fun toString(): String = "Unconfined"
}
