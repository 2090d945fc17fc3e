/*
 * HTTP/2 connection listener that rejects each incoming stream by closing it with REFUSED_STREAM.
 */
package unnamed

import okhttp3.internal.http2.Http2Connection.Listener
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Stream

class RefuseStreamHandler
:Listener(
) {
  override fun onStream(stream:Http2Stream) = stream.close(ErrorCode.REFUSED_STREAM, null)
}
