/*
 * Wraps a byte array and hands almost every operation, including encodings, comparison, equality
 * and hashing, to ByteStringFunctions, passing the instance itself. Only write, digest and ofRange
 * work on data directly. The primary constructor keeps the caller's array without copying it,
 * while ofRange copies the chosen slice first. The two transient fields are skipped by Java
 * serialization.
 */
package unnamed

import java.io.Serializable
import java.security.MessageDigest

open class ByteString2 : Serializable, Comparable<ByteString2> {

    /**
     * lateinit, so reading it before anything assigns it throws
     * UninitializedPropertyAccessException.
     */
    @Transient
    lateinit var cachedUtf8: String

    /**
     * Starts at 0 and, being transient, is 0 again after deserialization.
     */
    @JvmField
    @Transient
    var cachedHashCode: Int = 0

    @JvmField
    val data: ByteArray

    /**
     * Stores the reference as given, so later writes to the caller's array show through this
     * instance.
     */
    constructor(data: ByteArray) {
        this.data = data
    }

    open fun utf8(): String = ByteStringFunctions.commonUtf8(this)

    /**
     * Writes the whole array in one call, from offset 0 to data.size.
     */
    open fun write(out: Buffer2) {
        out.write(data, 0, data.size)
    }

    open fun base64(): String = ByteStringFunctions.commonBase64(this)

    open fun hex(): String = ByteStringFunctions.commonHex(this)
    open fun toAsciiLowercase(): ByteString2 = ByteStringFunctions.commonToAsciiLowercase(this)
    open val size: Int get() = ByteStringFunctions.commonSize(this)

    override operator fun compareTo(other: ByteString2): Int = ByteStringFunctions.commonCompareTo(this, other)

    /**
     * Hashes data directly; an unknown algorithm name makes MessageDigest.getInstance throw
     * NoSuchAlgorithmException.
     */
    open fun digest(algorithm: String): ByteString2
    {
        return ByteString2(MessageDigest.getInstance(algorithm).digest(data))
    }

    open fun toByteArray(): ByteArray = ByteStringFunctions.commonToByteArray(this)
    override fun toString(): String = ByteStringFunctions.commonToString(this)
    override operator fun equals(other: Any?): Boolean = ByteStringFunctions.commonEquals(this, other)
    override fun hashCode(): Int = ByteStringFunctions.commonHashCode(this)
    open fun rangeEquals(
        offset: Int, other: ByteString2,
        otherOffset: Int, byteCount: Int
    ): Boolean = ByteStringFunctions.commonRangeEquals(this, offset, other, otherOffset, byteCount)

    open fun getByte(pos: Int) : Byte = ByteStringFunctions.commonGetByte(this, pos)

    open fun rangeEquals(
        offset: Int, other: ByteArray,
        otherOffset: Int, byteCount: Int
    ): Boolean {
        return ByteStringFunctions.commonRangeEqualsArray(this, offset, other, otherOffset, byteCount)
    }

    fun startsWith(prefix: ByteString2): Boolean = ByteStringFunctions.commonStartsWith(this, prefix)

    companion object {
        @JvmField val EMPTY = ByteStringFunctions.EMPTY

        fun of(vararg data: Byte) = ByteStringFunctions.commonOf(data)

        fun encodeUtf8(s: String) = ByteStringFunctions.commonEncodeUtf8(s)

        fun decodeBase64(s: String) = ByteStringFunctions.commonDecodeBase64(s)

        // With the default byteCount of data.size, only offset 0 stays in range, so callers with a
        // nonzero offset must pass byteCount.
        fun ofRange(data: ByteArray, offset: Int = 0, byteCount: Int = data.size): ByteString2 {
            // Widening to Long lets the check add offset and byteCount without Int overflow,
            // before copyOfRange runs.
            SharedUtils.checkOffsetAndCount(data.size.toLong(), offset.toLong(), byteCount.toLong())

            // For a 10-byte array with offset 4 and byteCount 3, this copies bytes 4, 5 and 6 into
            // a new 3-byte array.
            return ByteString2(data.copyOfRange(offset, offset + byteCount))
        }

        fun decodeHex(s: String) = ByteStringFunctions.commonDecodeHex(s)
    }

}
