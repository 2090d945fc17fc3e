/*
 * Sends one HTTP/2 ping on an OkHttp connection while the thread is renamed, for example "OkHttp
 * <connectionName> ping". The old name is restored in finally even if writePing throws. The
 * suppression gives access to OkHttp's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import okhttp3.internal.http2.Http2Connection

class PingRunnable : Runnable {

    @JvmField
    val connection: Http2Connection

    constructor(connection : Http2Connection) : super() {
        this.connection = connection
    }

    override fun run() {
        val pingName = Strings.appendObject(Strings.startBuilder("OkHttp "), connection.connectionName, " ping")
        val currentThread = Thread.currentThread()
        val previousName = currentThread.name
        currentThread.name = pingName
        try {
            // false marks an outgoing ping rather than a reply, and both payload words are 0.
            connection.writePing(false, 0, 0)
        } finally {
            currentThread.name = previousName
        }
    }

}
