/*
 * Runnable that, under a temporary thread name, hands a stream's headers and outFinished flag to
 * the connection's frame listener, then sends a CANCEL reset and removes the stream. connection
 * must be non-null, and requestHeaders must be castable to a mutable list of Header2.
 */
package unnamed

import java.io.IOException

class ResetStreamWithHeadersTask(
    val threadName: String?,
    val connection: Http2Connection?,
    val streamId: Int,
    val requestHeaders: List<Any?>?,
    val outFinished: Boolean
) :
    Runnable {
    override fun run() {
        val currentThread = Thread.currentThread()
        val oldName = currentThread.getName()
        // The caller's name comes back in finally, whatever the listener does.
        currentThread.setName(threadName)
        try {
            (Http2Connection.frameListenerOf(connection as Http2Connection) as CancelingFrameListener).headers(
                streamId, requestHeaders as MutableList<Header2?>?, outFinished
            )
            // A failed reset write is ignored and leaves the stream registered.
            try {
                this.connection.writer.rstStream(streamId, ErrorCode.CANCEL)
                // Removal is done under the connection's monitor.
                synchronized(this.connection) { Http2Connection.streamsOf(this.connection).remove(streamId) }
            } catch (ignored: IOException) {
            }
        } finally {
            currentThread.setName(oldName)
        }
    }
}
