/*
 * Base64 encoding and decoding between strings and byte arrays. decode turns each character into a
 * 6-bit value, packs four values into a 24-bit word and writes three bytes, and a leftover of two
 * or three characters gives one or two more bytes. encode reads three bytes at a time and writes
 * four symbols from the given alphabet, padding a short final group with '='.
 */
package unnamed

import okio.ByteString.Companion.encodeUtf8

@JvmField
val STANDARD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeUtf8().toByteArray()

val URL_SAFE_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeUtf8().toByteArray()

// Accepts both the standard and the URL-safe alphabet; returns null on malformed input.
fun String.decode(): ByteArray? {
    var inCount = 0
    var word = 0
    var outCount = 0

    // Ignore trailing padding and whitespace.
    var endIndex = length
    while (endIndex > 0) {
        val c = this[endIndex - 1]

        if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') break

        endIndex-=1
    }

    // This is an upper bound. Eight characters give 6 bytes, and skipped whitespace makes the real
    // count smaller. Long arithmetic keeps endIndex * 6 from overflowing.
    val out = ByteArray((endIndex * 6L / 8L).toInt())

    for (i in 0 until endIndex) {
        // 'A'..'Z' become 0..25, 'a'..'z' minus 71 become 26..51, and '0'..'9' plus 4 become
        // 52..61. '+' and '-' both give 62, and '/' and '_' both give 63.
        var value = this[i].code
        if (value in 65..90) {
            value -= 65
        } else if (value in 97..122) {
            value -= 71
        } else if (value in 48..57) {
            value += 4
        } else if (value == 43 || value == 45) {
            value = 62
        } else if (value == 47 || value == 95) {
            value = 63
        }

        else if (value == 10 || value == 13 || value == 32 || value == 9) {
            // Whitespace inside the text is skipped and does not count toward a group.
            continue
        } else {
            return null
        }

        word = (word shl 6) or value
        inCount+=1

        if (inCount % 4 == 0) {
            out[outCount++] = (word shr 16).toByte()
            out[outCount++] = (word shr 8).toByte()
            out[outCount++] = word.toByte()
        }
    }
    when (inCount % 4) {
        // A single leftover character holds only 6 bits, which is not enough for a byte.
        1 -> {
            return null
            }
        2 -> {
            // For "QQ", word is 16 shl 6 or 16 = 1040, and 1040 shl 12 shr 16 = 65, which is 'A'.
            out[outCount++] = (word shl 12 shr 16).toByte()
            }
        3 -> {
            // Eighteen bits shifted left by 6 fill 24 bits, which gives two bytes; the 2 spare low
            // bits are dropped.
            word = word shl 6
            out[outCount++] = (word shr 16).toByte()
            out[outCount++] = (word shr 8).toByte()
        }
    }
    if (outCount == out.size) {
        return out
    } else {
        // Trims the unused space left by whitespace or a short final group.
        return out.copyOf(outCount)
    }
}

fun ByteArray.encode(map: ByteArray = STANDARD_ALPHABET): String {
    // The output is rounded up to whole four-character groups, so 4 bytes give 8 characters.
    val out = ByteArray((size + 2) / 3 * 4)
    // This is the largest multiple of 3 not above size; the remainder, 0 to 2 bytes, is handled
    // after the loop.
    val distance = size - size % 3

    var i = 0
    var j = 0
    while (i < distance) {
        val o0 = this[i++].toInt()
        val o1 = this[i++].toInt()
        val o2 = this[i++].toInt()

        // The mask `and 0xff` undoes sign extension, so negative bytes still give indexes from 0
        // to 63.
        out[j++] = map[(o0 and 0xff) shr 2]
        out[j++] = map[(o0 and 0x03) shl 4 or ((o1 and 0xff) shr 4)]
        out[j++] = map[(o1 and 0x0f) shl 2 or ((o2 and 0xff) shr 6)]
        out[j++] = map[o2 and 0x3f]
    }

    when (size - distance) {
        1 -> {
            val o0 = this[i].toInt()
            out[j++] = map[(o0 and 0xff) shr 2]
            out[j++] = map[(o0 and 0x03) shl 4]
            out[j++] = 0x3d // '='
            out[j] = 0x3d // '='
        }

        2 -> {
            val o0 = this[i].toInt()
            val o1 = this[i + 1].toInt()
            out[j++] = map[(o0 and 0xff) shr 2]
            out[j++] = map[(o0 and 0x03) shl 4 or ((o1 and 0xff) shr 4)]
            out[j++] = map[(o1 and 0x0f) shl 2]
            out[j] = 0x3d // '='
        }
    }

    return out.decodeToString()
}
