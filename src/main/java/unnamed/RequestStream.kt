package unnamed

/** Writes HTTP requests and reads HTTP responses. */
interface RequestStream {
  /** The connection that carries this stream. */
  val connection: Connection?

  /** Returns a sink where the request body can be written. */
  fun createSink(request: HttpRequest, contentLength: Long): Sink

  /** Flushes the request. */
  fun flush()

  /** Writes the request. */
  fun writeRequest(request: HttpRequest)

  /** Returns a builder for the HTTP response header. */
  fun readResponseHeaders(expectContinue: Boolean): HttpResponse.Builder?

  /** Returns the [StreamSource] for an [HttpResponse]. */
  fun openSource(response: HttpResponse): StreamSource

  /** Cancels this stream. */
  fun cancel()

  /** Finishes the request. */
  fun finish()

  /**
   * Returns the body length that the response declares, as a Long.
   */
  fun readContentLength(response: HttpResponse): Long
}
