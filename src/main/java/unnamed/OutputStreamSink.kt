/*
 * Okio sink that drains a Buffer's segment chain into an OutputStream, consuming the buffer as it
 * writes; flush and close go straight to the stream.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")
package unnamed

import java.io.OutputStream
import okio.Buffer
import okio.Segment
import okio.SegmentPool
import okio.Sink
import okio.Timeout
import okio.checkOffsetAndCount
import kotlin.math.min

class OutputStreamSink(val out: OutputStream, private val timeout: Timeout) :
    Sink {
    override fun write(source: Buffer, byteCount: Long) {
        // Throws unless 0 <= byteCount <= source.size, so the head!! below has bytes while
        // remaining > 0.
        checkOffsetAndCount(source.size, 0, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            timeout.throwIfReached()
            val head: Segment = source.head!!
            // For example, with 10000 remaining and 8192 unread bytes in head, 8192 are copied and
            // 1808 go on to the next segment.
            val toCopy = min(remaining, (head.limit - head.pos).toLong())
            out.write(head.data, head.pos, toCopy.toInt())

            head.pos += toCopy.toInt()
            remaining -= toCopy
            // The size is kept in step with pos so the buffer stays consistent if the next write
            // throws.
            source.size -= toCopy

            // A fully read segment is unlinked and returned to the pool.
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    override fun flush() {
        out.flush()
    }

    override fun close() {
        out.close()
    }

    override fun timeout(): Timeout = timeout

    override fun toString(): String {
        return "sink($out)"
    }
}
