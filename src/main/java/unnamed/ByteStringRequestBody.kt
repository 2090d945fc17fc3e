package unnamed

class ByteStringRequestBody(@JvmField val bytes: ByteString2, @JvmField val mediaType: MediaType?) : RequestBody() {
    override fun contentType() = mediaType

    override fun writeTo(sink: BufferSink) {
        sink.writeByteString(bytes)
    }

    /**
     * The length is the exact byte count, known before writeTo. mediaType may be null.
     */
    override fun contentLength() = bytes.size.toLong()
}
