/*
 * Runs one HTTP request through an interceptor chain, either blocking the caller or queued on the
 * dispatcher as an AsyncCall. The synchronized executed flag lets each instance start only once.
 * newRealCall sets the lateinit transmitter, which handles timeouts, cancellation and exchange
 * cleanup.
 */
package unnamed

import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

internal class RealCall private constructor(
  val client: OkHttpClient,
  val originalRequest: Request,
  val forWebSocket: Boolean
) : Call {
  // This is a field initialized in `newRealCall()`.
  lateinit var transmitter: Transmitter

  // Guarded by this.
  private var executed = false

  override fun execute(): Response {
    synchronized(this) {
      // A second execute or enqueue on the same instance throws IllegalStateException.
      check(!executed) { "Already Executed" }
      executed = true
    }
    transmitter.timeout.enter()
    transmitter.callStart()
    try {
      client.dispatcher.executed(this)
      return getResponseWithInterceptorChain()
    } finally {
      // Runs even when the chain throws, so the dispatcher is told this call finished.
      client.dispatcher.finished(this)
    }
  }

  override fun enqueue(responseCallback: Callback) {
    synchronized(this) {
      check(!executed) { "Already Executed" }
      executed = true
    }
    transmitter.callStart()
    // Unlike execute, the timeout is entered later, in AsyncCall.run on the dispatcher's thread.
    client.dispatcher.enqueue(AsyncCall(responseCallback))
  }

  override fun cancel() {
    transmitter.cancel()
  }

  /**
   * Builds a new call with its own transmitter, so it can start even after this one has run.
   */
  public override fun clone(): Any = newRealCall(client, originalRequest, forWebSocket)

  inner class AsyncCall(private val responseCallback: Callback) : Runnable {
    @Volatile var callsPerHost = AtomicInteger(0)
      private set

    fun host(): String = originalRequest.url.host

    override fun run() {
      val newThreadName = "OkHttp ${originalRequest.url.redact()}"
      val currentThread = Thread.currentThread()
      val threadName = currentThread.name
      currentThread.name = newThreadName
      try {
        var signalledCallback = false
        transmitter.timeout.enter()
        try {
          val response = getResponseWithInterceptorChain()
          // Set before onResponse, so an IOException thrown by the callback is logged rather than
          // reported through onFailure.
          signalledCallback = true
          responseCallback.onResponse(this@RealCall, response)
        } catch (e: IOException) {
          if (signalledCallback) {
            // Do not signal the callback twice!
            Platform.get().log(4, "Callback failure for ${toLoggableString()}", e)
          } else {
            responseCallback.onFailure(this@RealCall, e)
          }
        } finally {
          client.dispatcher.finished(this)
        }
      } finally {
        currentThread.name = threadName
      }
    }
  }

  fun toLoggableString(): String {
    return "${if (transmitter.isCanceled) "canceled " else ""}${
    if (forWebSocket) "web socket" else "call"} to ${originalRequest.url.redact()}"
  }

  fun getResponseWithInterceptorChain(): Response {
    // Application interceptors first, then the built-in ones
    val interceptors = ArrayList<Interceptor>()
    interceptors += client.interceptors
    interceptors += RetryAndFollowUpInterceptor(client)
    interceptors += BridgeInterceptor(client.cookieJar)
    interceptors += CacheInterceptor(client.cache)
    interceptors += ConnectInterceptor
    // Web socket calls skip the network interceptors.
    if (!forWebSocket) {
      interceptors += client.networkInterceptors
    }
    interceptors += CallServerInterceptor(forWebSocket)

    // The chain starts at index 0 with no exchange and uses the client's connect, read and write
    // timeouts.
    val chain = RealInterceptorChain(interceptors, transmitter, null, 0, originalRequest, this,
        client.connectTimeoutMillis, client.readTimeoutMillis, client.writeTimeoutMillis)

    var calledNoMoreExchanges = false
    try {
      val response = chain.proceed(originalRequest)
      // A cancel during the chain discards the response, and the IOException thrown here goes
      // through the catch below.
      if (transmitter.isCanceled) {
        response.closeQuietly()
        throw IOException("Canceled")
      }
      return response
    } catch (e: IOException) {
      // The flag makes noMoreExchanges run once: here with the error on IOException, otherwise in
      // finally with null.
      calledNoMoreExchanges = true
      throw transmitter.noMoreExchanges(e) as Throwable
    } finally {
      if (!calledNoMoreExchanges) {
        transmitter.noMoreExchanges(null)
      }
    }
  }

  companion object {
    fun newRealCall(
      client: OkHttpClient,
      originalRequest: Request,
      forWebSocket: Boolean
    ): RealCall {
      return RealCall(client, originalRequest, forWebSocket).apply {
        transmitter = Transmitter(client, this)
      }
    }
  }
}
