/*
 * Holds shared coroutine dispatchers. A feature flag chooses the primary one once, when the object
 * initialises. The fallback one is created from DefaultDispatcher, and the main one comes from
 * MainDispatcherHolder.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher

internal object RendererDefaults {
    val primaryRenderer: CoroutineDispatcher = if (FeatureFlags.useNewRenderer) DefaultDispatcher else FallbackDispatcher
    val fallbackRenderer: CoroutineDispatcher = UnconfinedDispatcher.let {
        DefaultDispatcher.createFallback()
    }


    fun getDefaultFactory(): MainCoroutineDispatcher = MainDispatcherHolder.mainDispatcher
}
