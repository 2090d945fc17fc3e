/*
 * eg returns a Set that compares elements by identity, backed by an IdentityHashMap sized for
 * about i entries. Loading the object looks up setRemoveOnCancelPolicy by reflection and ignores
 * both the result and any failure.
 */
package unnamed

import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ScheduledThreadPoolExecutor

object UWa {
    @JvmStatic
    fun <E> eg(i: Int): Set<E> {
        return Collections.newSetFromMap(IdentityHashMap<E, Boolean>(i))
    }

    init {
        try {
            ScheduledThreadPoolExecutor::class.java.getMethod("setRemoveOnCancelPolicy", java.lang.Boolean.TYPE)
        } catch (e: Throwable) {
            // The method is not available on this platform
        }
    }
}
