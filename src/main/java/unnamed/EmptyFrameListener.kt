/*
 * PushObserver that takes in nothing pushed: returning true from each callback asks OkHttp to
 * cancel the pushed stream.
 */
package unnamed

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okhttp3.internal.http2.PushObserver
import okio.BufferedSource

class EmptyFrameListener : PushObserver {
    override fun onData(streamId: Int, source: BufferedSource, length: Int, inFinished: Boolean): Boolean {
        // The frame's bytes must still be consumed, or the next frame would be read from the wrong
        // position.
        source.skip(length.toLong())
        return true
    }
    override fun onReset(streamId: Int, errorCode: ErrorCode) {}
    override fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean = true
    override fun onHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean = true
}
