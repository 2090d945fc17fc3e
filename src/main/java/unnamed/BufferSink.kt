package unnamed

import java.io.IOException
import java.nio.channels.WritableByteChannel
import okio.Buffer
import okio.ByteString
import okio.Sink
import okio.Source

/**
 * A sink that writes bytes, strings and numbers through its internal [Buffer].
 */
interface BufferSink : Sink, WritableByteChannel {
    /**
     * Returns this sink's internal buffer.
     */
    val buffer: Buffer

    /**
     * Removes all bytes from `source` and appends them to this sink. Returns the
     * number of bytes removed.
     */
    @Throws(IOException::class)
    fun writeAllFrom(source: Source): Long

    /**
     * Writes all bytes of `source` to this sink.
     */
    @Throws(IOException::class)
    fun write(source: ByteArray): BufferSink

    /**
     * Writes `byteCount` bytes of `source`, starting at `offset`, to this sink.
     */
    @Throws(IOException::class)
    fun write(source: ByteArray, offset: Int, byteCount: Int): BufferSink

    /**
     * Writes `byteString` to this sink.
     */
    @Throws(IOException::class)
    fun writeByteString(byteString: ByteString): BufferSink

    /**
     * Encodes `string` to UTF-8 and writes the resulting bytes to this sink.
     */
    @Throws(IOException::class)
    fun writeUtf8(string: String): BufferSink

    /**
     * Writes the byte `b` to this sink.
     */
    @Throws(IOException::class)
    fun writeByte(b: Int): BufferSink

    /**
     * Writes the short `s` to this sink.
     */
    @Throws(IOException::class)
    fun writeShort(s: Int): BufferSink

    /**
     * Writes the int `i` to this sink.
     */
    @Throws(IOException::class)
    fun writeInt(i: Int): BufferSink

    /**
     * Writes a long `v` in its ASCII decimal string representation.
     */
    @Throws(IOException::class)
    fun writeDecimalLong(v: Long): BufferSink

    /**
     * Writes a long `v` in its ASCII hexadecimal string representation.
     */
    @Throws(IOException::class)
    fun writeHexadecimalLong(v: Long): BufferSink

    /**
     * Writes complete segments to the underlying sink.
     */
    @Throws(IOException::class)
    fun emitCompleteSegments(): BufferSink

    /** Writes all buffered data to the underlying stream and flushes the stream.  */
    @Throws(IOException::class)
    override fun flush()
}
