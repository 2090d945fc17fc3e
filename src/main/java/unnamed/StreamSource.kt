package unnamed

import java.io.Closeable

/**
 * A closeable byte source that has a timeout and reads into a w_a sink.
 */
interface StreamSource : Closeable {
    fun timeout(): T_a
    fun read(sink: w_a, byteCount: Long): Long
    override fun close()
}
