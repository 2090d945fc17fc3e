/*
 * Implements an okio Sink that drops written bytes, with no timeout and no-op flush and close.
 */
package unnamed

import okio.Buffer
import okio.Sink
import okio.Timeout

/** A sink that writes nowhere. */
class DiscardingSink : Sink {
    override fun timeout() = Timeout.NONE
    override fun write(source: Buffer, byteCount: Long) {
        source.skip(byteCount)
    }
    override fun close() = Unit
    override fun flush() = Unit
}
