@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl

/**
 * Job that turns down every cause passed to [childCancelled].
 */
class IgnoringExceptionHandler(parent: Job) : JobImpl(parent) {

    /**
     * Returns false for every Throwable passed in.
     */
    override fun childCancelled(e: Throwable): Boolean {
        return false
    }
}
