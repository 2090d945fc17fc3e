/*
 * Starts the function with async in the given scope and returns its Deferred without awaiting it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

suspend fun <T> awaitDeferred(scope : CoroutineScope, function : suspend () -> T): Deferred<T> =
        scope.async {
            function()
        }
