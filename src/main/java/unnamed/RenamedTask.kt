/*
 * Runs a push-stream reset under a temporary thread name. It tells the connection's push observer,
 * removes the index from pending push requests while holding the connection's lock, and then
 * restores the old name.
 */
package unnamed

class RenamedTask(private val threadName: String, private val connection: Http2Connection, private val index: Int, private val errorCode: ErrorCode): Runnable {
    override fun run() {
        val thread = Thread.currentThread()
        val oldName = thread.name
        thread.name = threadName
        try {
            connection.pushObserver.onReset(index, errorCode)
            synchronized(connection){connection.currentPushRequests.remove(index)}
        } finally {
            thread.name = oldName
        }
    }

}
