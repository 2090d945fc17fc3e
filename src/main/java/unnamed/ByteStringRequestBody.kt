/*
 * Sends a fixed okio ByteString as an OkHttp request body, reporting its size as the content
 * length and writing the same bytes on every call.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ByteString

class ByteStringRequestBody(@JvmField val bytes: ByteString, @JvmField val mediaType: MediaType?) : RequestBody() {
    override fun contentType() = mediaType

    override fun writeTo(sink: BufferedSink) {
        sink.write(bytes)
    }

    override fun contentLength() = bytes.size.toLong()
}
