/*
 * Runnable that, under a temporary thread name, hands a pushed request's headers to the
 * connection's frame listener, then cancels the stream and drops it from the stream map.
 */
package unnamed

import java.io.IOException

class ResetStreamTask(val threadName: String?, val connection: Http2Connection?, val streamId: Int, val requestHeaders: List<Any?>?) :
    Runnable {
    override fun run() {
        val currentThread = Thread.currentThread()
        val oldName = currentThread.getName()
        // The original name is restored in finally, even if the listener throws.
        currentThread.setName(threadName)
        try {
            (Http2Connection.frameListenerOf(connection!!) as CancelingFrameListener).pushRequest(streamId, requestHeaders)

            // An IOException from the reset is swallowed, and the stream then stays in the map.
            try {
                connection.writer.rstStream(streamId, ErrorCode.CANCEL)
                // The map is changed only while holding the connection's lock.
                synchronized(connection) { Http2Connection.streamsOf(connection).remove(streamId) }
            } catch (ignored: IOException) {
            }
        } finally {
            currentThread.setName(oldName)
        }
    }
}
