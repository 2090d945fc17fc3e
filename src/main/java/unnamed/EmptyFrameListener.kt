package unnamed

class EmptyFrameListener : SZa {
    /**
     * The data is discarded, but its length bytes must still be consumed from source.
     */
    override fun b(streamId: Int, source: y_a, length: Int, inFinished: Boolean): Boolean {
        source.skip(length.toLong())
        return true
    }
    override fun c(streamId: Int, errorCode: vZa) {}
    override fun o(streamId: Int, requestHeaders: List<wZa>): Boolean = true
    override fun p(streamId: Int, responseHeaders: List<wZa>, inFinished: Boolean): Boolean = true
}
