/*
 * Adapts an okio Buffer to java.io.InputStream, so every read consumes bytes from that buffer.
 */
package unnamed

import java.io.InputStream
import okio.Buffer
import kotlin.math.min

/** An [InputStream] that reads from a [Buffer]. */
internal class BufferInputStream(private val buffer: Buffer) : InputStream() {

    override fun read(): Int = if (buffer.size > 0) {
        // Masking keeps the result in 0..255, so a byte 0xFF returns 255 rather than -1, which
        // means end of stream.
        buffer.readByte().toInt() and 0xFF
    } else -1

    override fun read(sink: ByteArray, offset: Int, byteCount: Int) =
            buffer.read(sink, offset, byteCount)

    override fun available(): Int = min(buffer.size, Int.MAX_VALUE.toLong()).toInt()

    override fun close() = Unit

    override fun toString() = "$buffer.inputStream()"
}
