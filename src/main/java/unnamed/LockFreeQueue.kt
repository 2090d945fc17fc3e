@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.internal.LockFreeTaskQueueCore
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

open class LockFreeQueue<E: Any>(mutable: Boolean) {
    companion object {
        @JvmField
        val curUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_cur\$internal")
    }

    @Volatile
    @JvmField
    var `_cur$internal`: Any? = LockFreeTaskQueueCore<E>(8, mutable)

    /**
     * Tries to remove element from the front of the queue.
     *
     * Returns `null` if the queue is empty.
     */
    fun removeFirst(): E? {
        while (true) { // lock-free loop on cur
            val cur = `_cur$internal` as LockFreeTaskQueueCore<E>
            val result = cur.removeFirstOrNull()
            if (result !== LockFreeTaskQueueCore.REMOVE_FROZEN) return result as E?
            // the node is frozen, move on to the next one and retry
            curUpdater.compareAndSet(this, cur, cur.next())
        }
    }

    /**
     * Tries to add last element to the end of the queue.
     *
     * Return `false` if the queue is closed.
     */
    fun addLast(element: E): Boolean {
        while (true) { // lock-free loop on cur
            val cur = `_cur$internal` as LockFreeTaskQueueCore<E>
            when (cur.addLast(element)) {
                0 -> return true // added
                1 -> curUpdater.compareAndSet(this, cur, cur.next()) // node can't take it, move on to the next one
                2 -> return false // closed
            }
        }
    }
}
