/*
 * Strategy that attaches the second exception to the cause as a suppressed exception.
 */
package unnamed

open class SuppressingHandler: SuppressStrategy() {
  override fun suppress(cause: Throwable, exception: Throwable) {
    cause.addSuppressed(exception)
  }
}
