/*
 * Supplies one shared Runnable whose run does nothing.
 */
package unnamed

object EmptyRunnable : Runnable {
    override fun run() {}
}
