/*
 * Sends a whole file as an OkHttp request body, reporting the file's current size and the given
 * media type.
 */
package unnamed

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class FileRequestBody(
        val file: File,
        val mediaType: MediaType
) : RequestBody() {

    override fun writeTo(sink: BufferedSink) {
        // use closes the file source even if writeAll throws.
        file.source()
            .use {
                sink.writeAll(it)
            }
    }

    override fun contentLength() = file.length()
    override fun contentType() = mediaType
}
