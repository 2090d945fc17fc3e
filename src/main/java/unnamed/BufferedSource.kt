/*
 * Declares a byte source that is both an okio Source and a NIO ReadableByteChannel, so one object
 * serves either kind of reader. It also exposes its Buffer and typed reads of bytes, numbers,
 * strings, lines and Options selections.
 */
package unnamed

import java.io.EOFException
import java.io.InputStream
import java.nio.channels.ReadableByteChannel
import java.nio.charset.Charset
import okio.Buffer
import okio.ByteString
import okio.Options
import okio.Sink
import okio.Source

/**
 * A source that keeps its data in a buffer and offers typed reads from it.
 */
interface BufferedSource : Source, ReadableByteChannel {
    val buffer: Buffer

    fun request(byteCount: Long): Boolean

    fun inputStream(): InputStream
    @Throws(EOFException::class)
    fun peekSegment(byteCount: Long): ByteString
    fun require(byteCount: Long)
    fun readByte(): Byte
    fun readShort(): Short
    fun readInt(): Int
    fun readString(charset: Charset): String
    @Throws(EOFException::class)
    fun readUtf8(byteCount: Long): String
    fun readUtf8Line(): String
    fun select(options: Options): Int

    fun readByteArray(byteCount: Long): ByteArray
    fun exhausted(): Boolean
    fun bytesBuffered(): Long
    fun totalRead(): Long

    fun skip(byteCount: Long)

    fun indexOf(target: Sink): Long

}
