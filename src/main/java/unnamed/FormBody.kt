/*
 * Builds a form-urlencoded request body from names and values that are already encoded. writeTo
 * and contentLength share one routine, which writes either into the sink's buffer or into a
 * scratch buffer used only for measuring. Builder wraps its two lists in a FormBody.
 */
package unnamed

import java.nio.charset.Charset
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.internal.toImmutableList
import okio.Buffer
import okio.BufferedSink

/** A [RequestBody] for `application/x-www-form-urlencoded`.  */
class FormBody(
  encodedNames: List<String>,
  encodedValues: List<String>
) : RequestBody() {
  val encodedNames: List<String> = encodedNames.toImmutableList()
  val encodedValues: List<String> = encodedValues.toImmutableList()

  override fun contentType(): MediaType? = CONTENT_TYPE

  override fun contentLength() = writeOrCountBytes(null, true)

  override fun writeTo(sink: BufferedSink) {
    writeOrCountBytes(sink, false)
  }

  /**
   * Either writes this request to `sink` or measures its content length.
   */
  fun writeOrCountBytes(sink: BufferedSink?, countBytes: Boolean): Long {
    var byteCount = 0L
    val buffer: Buffer
    if (countBytes) {
      buffer = Buffer()
    } else {
      buffer = sink!!.buffer
    }

    // Joins pairs as name=value separated by '&', so a=1 and b=2 give a=1&b=2, which is 7 bytes.
    // encodedValues needs at least as many entries as encodedNames.
    for (i in 0..<encodedNames.size) {
      if (i > 0) buffer.writeByte('&'.code)
      buffer.writeUtf8(encodedNames[i])
      buffer.writeByte('='.code)
      buffer.writeUtf8(encodedValues[i])
    }

    // When counting, the length is the scratch buffer's size and its bytes are then discarded.
    // When writing, the routine returns 0.
    if (countBytes) {
      byteCount = buffer.size
      buffer.skip(buffer.size)
    }

    return byteCount
  }

  class Builder {
    val names = mutableListOf<String>()
    val values = mutableListOf<String>()
    val charset: Charset? = null

    fun build(): FormBody {
      return FormBody(names,values)

    }
  }

  companion object {
    @JvmField
    val CONTENT_TYPE: MediaType =
        "application/x-www-form-urlencoded".toMediaType()
  }
}
