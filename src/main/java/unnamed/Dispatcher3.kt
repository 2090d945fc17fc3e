package unnamed

import java.io.InterruptedIOException
import java.util.ArrayDeque
import java.util.Deque
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class Dispatcher3 {
  var maxRequests = 64
  var maxRequestsPerHost = 5
  var idleCallback: Runnable? = null

  /** Executes calls. Created lazily.  */
  private var executorServiceOrNull: ExecutorService? = null

  /** Ready async calls in the order they'll be run.  */
  private val readyAsyncCalls = ArrayDeque<RealCall.AsyncCall>()

  /** Running asynchronous calls.  */
  private val runningAsyncCalls = ArrayDeque<RealCall.AsyncCall>()

  /** Running synchronous calls.  */
  private val runningSyncCalls = ArrayDeque<RealCall>()

  fun enqueue(call: RealCall.AsyncCall) {
    synchronized(this) {
      // The call is queued before the lookup, so the lookup can return the call itself and leave
      // its counter unchanged.
      readyAsyncCalls.add(call)

      // Mutate the AsyncCall so that it shares the AtomicInteger of an existing call to the same host.
      if (!call.realCall.forWebSocket) {
        val existingCall = findExistingCallWithHost(call.host)
        if (existingCall != null) call.callsPerHost = existingCall.callsPerHost
      }
    }
    // Promotion runs outside the lock, because promoteAndExecute asserts that the lock is not
    // held.
    promoteAndExecute()
  }

  /** Returns a call in [readyAsyncCalls] or [runningAsyncCalls] that shares a host.  */
  private fun findExistingCallWithHost(host: String): RealCall.AsyncCall? {
    for (existingCall in runningAsyncCalls) {
      if (existingCall.host == host) return existingCall
    }
    for (existingCall in readyAsyncCalls) {
      if (existingCall.host == host) return existingCall
    }
    return null
  }

  internal fun finished(call: RealCall.AsyncCall) {
    // The host slot is freed first, so the promotion inside finish can start a waiting call to
    // this host.
    call.callsPerHost.decrementAndGet()
    finish(runningAsyncCalls, call)
  }

  @get:Synchronized val executorService: ExecutorService
    get() {
      if (executorServiceOrNull == null) {
        // No idle core threads and no upper limit; SynchronousQueue hands each call straight to a
        // thread, and idle threads end after 60 seconds.
        executorServiceOrNull = ThreadPoolExecutor(
            0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            SynchronousQueue(), threadFactory("OkHttp Dispatcher", false))
      }
      return executorServiceOrNull!!
    }

  /**
   * Promotes eligible calls from [readyAsyncCalls] to [runningAsyncCalls]
   * and runs them on the executor service. Must not be called while holding this lock.
   *
   * @return true if the dispatcher is currently running calls.
   */
  private fun promoteAndExecute(): Boolean {
    assert(!Thread.holdsLock(this))
    val executableCalls = ArrayList<RealCall.AsyncCall>()
    val isRunning: Boolean
    synchronized(this) {
      val i = readyAsyncCalls.iterator()
      while (i.hasNext()) {
        val asyncCall = i.next()
        // The global cap ends the scan, but the host cap only skips this call, so later calls to
        // other hosts still start in queue order.
        if (runningAsyncCalls.size >= maxRequests) break // Max capacity.
        if (asyncCall.callsPerHost.get() >= maxRequestsPerHost) continue // Host max capacity.
        i.remove()
        asyncCall.callsPerHost.incrementAndGet()
        executableCalls.add(asyncCall)
        runningAsyncCalls.add(asyncCall)
      }
      isRunning = runningCallsCount() > 0
    }

    // Calls start outside the lock, so executeOn never runs while holding the dispatcher lock.
    for (i in executableCalls.indices) {
      val asyncCall = executableCalls[i]
      asyncCall.executeOn(executorService)
    }

    return isRunning
  }

  @Synchronized internal fun executed(call: RealCall) {
    runningSyncCalls.add(call)
  }

  internal fun finished(call: RealCall) {
    finish(runningSyncCalls, call)
  }

  private fun <T> finish(calls: Deque<T>, call: T) {
    val idleCallback: Runnable?
    synchronized(this) {
      if (!calls.remove(call)) throw AssertionError("Call wasn't in-flight!")
      // The callback is read under the lock but run outside it, and only once no call is running.
      idleCallback = this.idleCallback
    }

    val isRunning = promoteAndExecute()

    if (!isRunning && idleCallback != null) {
      idleCallback.run()
    }
  }

  @Synchronized fun runningCallsCount(): Int {
    return runningAsyncCalls.size + runningSyncCalls.size
  }
}
