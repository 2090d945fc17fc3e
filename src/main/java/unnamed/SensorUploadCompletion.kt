/*
 * Completion callback that logs any failure, then cancels the outer coroutine's job scope.
 */
package unnamed

class SensorUploadCompletion(@JvmField val outer: SensorUploadCoroutine): (Throwable?) -> Unit {
  override fun invoke(e: Throwable?) {
    Logger.d("disposing disposable")
    e?.let { Logger.e(it, "error in sensor upload coroutine") }
    outer.job.scope.cancel()
  }

}
