/*
 * Carries a throwable plus a handled flag, which an atomic compare-and-set flips from 0 to 1 at
 * most once.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal open class HandledCause(
        @JvmField val cause: Throwable,
        handled: Boolean = false
) {
    @Volatile
    @JvmField
    var _handled: Int = if (handled) 1 else 0

    /**
     * Returns true only for the first caller; later calls, and calls on instances created already
     * handled, return false.
     */
    fun markHandled() =
        handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String =
        "${identityHash()}[$cause]"

    companion object {
        @JvmField
        val handledUpdater =
            AtomicIntegerFieldUpdater.newUpdater(HandledCause::class.java, "_handled")
    }
}
