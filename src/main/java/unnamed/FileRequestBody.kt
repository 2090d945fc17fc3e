package unnamed

import java.io.File

class FileRequestBody(
        val file: File,
        val mediaType: MediaType
) : RequestBody() {

    override fun writeTo(sink: ByteSink) {
        // use closes the file source even when writing to the sink throws.
        DexFileUtils.openFileSource(file)
            .use {
                sink.writeAllFrom(it)
            }
    }

    /**
     * Length is read when this is called, so the file must not change before writeTo.
     */
    override fun contentLength() = file.length()
    override fun contentType() = mediaType
}
