/*
 * Runs one maintenance pass over the cache while holding its monitor: a closed cache is skipped,
 * then it trims to size and possibly rebuilds. An IOException from either step is caught, not
 * rethrown, and leads to its own follow-up calls on QYa.
 */
package unnamed

import java.io.IOException

class CacheCleanupRunnable(
    val cache: QYa
) : Runnable {
    override fun run() {
        synchronized(cache)
        {
            if ((!QYa.a(cache) || cache.closed))
                return
            val trimError = try { cache.trimToSize(); null } catch (e: IOException) { e }
            if (trimError != null) QYa.c(cache, true)

            val rebuildError = try {
                if (QYa.b(cache))
                {
                    cache._J()
                    QYa.a(cache, 0)
                }
                null
            }
            catch
            (
                e: IOException,
            ) { e }

            if (rebuildError != null)
                { QYa.b(cache, true); QYa.a(cache, G_a.b(t_a())) }
        }
    }
}
