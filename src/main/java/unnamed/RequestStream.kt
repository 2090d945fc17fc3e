package unnamed

import okhttp3.Connection
import okhttp3.Request
import okhttp3.Response
import okio.Sink

/** Writes HTTP requests and reads HTTP responses. */
interface RequestStream {
  /** The connection that carries this stream. */
  val connection: Connection?

  /** Returns a sink where the request body can be written. */
  fun createSink(request: Request, contentLength: Long): Sink

  /** Flushes the request. */
  fun flush()

  /** Writes the request. */
  fun writeRequest(request: Request)

  /** Returns a builder for the HTTP response header. */
  fun readResponseHeaders(expectContinue: Boolean): Response.Builder?

  /** Returns the [StreamSource] for an [HttpResponse]. */
  fun openSource(response: Response): StreamSource

  /** Cancels this stream. */
  fun cancel()

  /** Finishes the request. */
  fun finish()

  /**
   * Returns the body length that the response declares, as a Long.
   */
  fun readContentLength(response: Response): Long
}
