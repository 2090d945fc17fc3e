/*
 * Collects writes in an in-memory Buffer and passes on only complete segments to the wrapped sink,
 * keeping any partial tail until flush or close. Each write method appends to the buffer and then
 * calls emitCompleteSegments, which checks that the sink is open. writeAll reads the source in
 * chunks of up to 8192 bytes until it returns -1. flush pushes the whole buffer and then flushes
 * the sink. close pushes what is left and closes the sink.
 */
package unnamed

import java.nio.ByteBuffer

/** Buffered sink that passes its buffered data on to [sink]. */
internal class RealBufferedSink(private val sink: Sink) : BufferedSink {

    /**
     * Set only by close; once true, every method that calls check throws IllegalStateException
     * with the message "closed".
     */
    var closed = false

    private val bufferField: Buffer = Buffer()
    override val buffer: Buffer
        get() = bufferField

    override fun write(source: Buffer, byteCount: Long) {
        check(!closed) { "closed" }
        bufferField.write(source, byteCount)
        emitCompleteSegments()
    }

    override fun write(byteString: ByteString): BufferedSink {
        check(!closed) { "closed" }
        bufferField.write(byteString)
        return emitCompleteSegments()
    }

    override fun write(bs: ByteArray): BufferedSink {
        check(!closed) { "closed" }
        bufferField.write(bs)
        return emitCompleteSegments()
    }

    override fun writeAll(source: Source): Long {
        var totalBytesRead = 0L
        while (true) {
            // Emitting after each chunk means the buffer holds at most one chunk plus a partial
            // segment, whatever the source's length.
            val readCount = source.read(bufferField, 8192L)
            if (readCount == -1L) return totalBytesRead
            totalBytesRead += readCount
            emitCompleteSegments()
        }
    }

    override fun writeByte(i: Int): BufferedSink {
        check(!closed) { "closed" }
        bufferField.writeByte(i)
        return emitCompleteSegments()
    }

    override fun writeInt(i: Int): BufferedSink {
        check(!closed) { "closed" }
        bufferField.writeInt(i)
        return emitCompleteSegments()
    }

    override fun writeShort(i: Int): BufferedSink {
        check(!closed) { "closed" }
        bufferField.writeShort(i)
        return emitCompleteSegments()
    }

    override fun c(l: Long): BufferedSink {
        check(!closed) { "closed" }
        bufferField.c(l)
        return emitCompleteSegments()
    }

    override fun h(l: Long): BufferedSink {
        check(!closed) { "closed" }
        bufferField.h(l)
        return emitCompleteSegments()
    }

    override fun writeUtf8(s: String): BufferedSink {
        check(!closed) { "closed" }
        bufferField.writeUtf8(s)
        return emitCompleteSegments()
    }

    override fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink {
        check(!closed) { "closed" }
        bufferField.write(source, offset, byteCount)
        return emitCompleteSegments()
    }

    override fun write(source: ByteBuffer): Int {
        check(!closed) { "closed" }
        val result = bufferField.write(source)
        emitCompleteSegments()
        // Returns the number of bytes taken into the buffer, which may be more than reached the
        // sink.
        return result
    }

    override fun emitCompleteSegments(): BufferedSink {
        check(!closed) { "closed" }
        // Bytes in a partly filled last segment are left out of this count and stay buffered.
        val byteCount = bufferField.completeSegmentByteCount()
        if (byteCount > 0L) {
            sink.write(bufferField, byteCount)
        }
        return this
    }

    override fun flush() {
        check(!closed) { "closed" }
        // Sends the partial tail that emitCompleteSegments leaves behind, before the sink is
        // flushed.
        if (bufferField.size > 0L) {
            sink.write(bufferField, bufferField.size)
        }
        sink.flush()
    }

    override fun timeout(): Timeout = sink.timeout()

    override fun isOpen(): Boolean = !closed

    override fun close() {
        // Repeated calls do nothing.
        if (closed) return

        // Emit buffered data to the underlying sink. If this fails, we still need
        // to close the sink; otherwise we risk leaking resources.
        var thrown: Throwable? = null
        try {
            if (bufferField.size > 0L) {
                sink.write(bufferField, bufferField.size)
            }
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            // The first failure is kept; a close error is dropped when the write had already
            // failed.
            if (thrown == null) thrown = e
        }

        // Set even when writing or closing failed, so a later close does not write or close the
        // sink again.
        closed = true

        if (thrown != null) throw thrown
    }

    override fun toString() = "buffer($sink)"
}
