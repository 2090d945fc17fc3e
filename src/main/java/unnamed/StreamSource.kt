/*
 * A closeable byte source that reads into an okio Buffer and has a Timeout.
 */
package unnamed

import java.io.Closeable
import okio.Buffer
import okio.Timeout

interface StreamSource : Closeable {
    fun timeout(): Timeout
    fun read(sink: Buffer, byteCount: Long): Long
    override fun close()
}
