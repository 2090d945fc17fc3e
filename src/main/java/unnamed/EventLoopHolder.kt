/*
 * Keeps an event loop per thread. currentEventLoop creates a blocking loop bound to the calling
 * thread the first time that thread asks, and stores it for later calls. setEventLoop replaces
 * that thread's entry, and resetEventLoop clears it so the next call builds a new loop.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.BlockingEventLoop
import kotlinx.coroutines.EventLoop

internal object EventLoopHolder {
    private val eventLoop = ThreadLocal<EventLoop?>()

    fun currentEventLoop(): EventLoop {
        var eventLoop = eventLoop.get()
        if (eventLoop == null) {
            eventLoop = BlockingEventLoop(Thread.currentThread())
            this.eventLoop.set(eventLoop)
        }

        return eventLoop
    }

    fun resetEventLoop() {
        this.eventLoop.set(null)
    }

    /**
     * Sets [eventLoop] as the event loop of the current thread.
     */
    fun setEventLoop(eventLoop: EventLoop) {
        this.eventLoop.set(eventLoop)
    }
}
