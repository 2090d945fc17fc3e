/*
 * Remembers okhttp Routes that failed; all three methods lock on the instance, so adding, removing
 * and checking a route do not interleave across threads.
 */
package unnamed

import okhttp3.Route

class RouteBlacklist {

    val failedRoutes
        = mutableSetOf<Route>()

    @Synchronized
    fun removeFailedRoute(
                  route: Route
    ) {
        failedRoutes.remove(route)
    }

    @Synchronized
    fun addFailedRoute(
                  failedRoute: Route
    ) {
        failedRoutes.add(failedRoute)
    }

    @Synchronized
    fun isFailedRoute(
                  route: Route
    ): Boolean {
        return route in failedRoutes
    }
}
