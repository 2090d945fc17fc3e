/*
 * Runs the pool's cleanup in a loop, waiting the returned nanoseconds between passes; -1 ends it,
 * and an interrupted wait evicts every connection.
 */
package unnamed

import okhttp3.internal.connection.RealConnectionPool

internal class CleanupRunnable(private val pool: RealConnectionPool) : Runnable {
    override fun run() {
        while (true) {
            val waitNanos = pool.cleanup(System.nanoTime())
            if (waitNanos == -1L) return
            try {
                ThreadUtils.waitNanos(pool, waitNanos)
            } catch (e: InterruptedException) {
                pool.evictAll()
            }
        }
    }
}
