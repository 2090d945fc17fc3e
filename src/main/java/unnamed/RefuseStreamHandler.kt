package unnamed

import unnamed.Connection.Listener

class RefuseStreamHandler
:Listener(
) {
  // Every stream offered is closed at once with REFUSED_STREAM.
  override fun refuseStream(stream:Stream) = stream.close(ErrorCode.REFUSED_STREAM, null)
}
