/*
 * Forwards writes, flushes and closes to a delegate sink until the first IOException. That
 * exception is reported once through onException instead of being thrown, and every later call
 * does nothing.
 */
package unnamed

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

open class OnErrorForwardingSink(delegate: Sink,
                                 val onException: (IOException) -> Unit
) : ForwardingSink(delegate) {

    /**
     * Set by the first IOException from any delegate call and never cleared.
     */
    var failed = false

    open override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Consumes the bytes from source so the caller's buffer still drains as if they had
            // been written.
            source.skip(byteCount)
            return
        }

        try {
            delegate.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException.invoke(e)
        }
    }

    open override fun flush() {
        if (failed) {
            return  // Skip flushing since we've failed.
        }
        try {
            delegate.flush()
        } catch (e: IOException) {
            failed = true
            onException.invoke(e)
        }
    }

    open override fun close() {
        if (failed) {
            return
        }
        try {
            delegate.close()
        } catch (e: IOException) {
            failed = true
            onException.invoke(e)
        }
    }

}
