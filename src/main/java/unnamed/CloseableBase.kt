/*
 * Base for a coroutine dispatcher that must also be closeable.
 */
package unnamed

import java.io.Closeable
import kotlinx.coroutines.CoroutineDispatcher

abstract class CloseableBase : CoroutineDispatcher(),
    Closeable {
}
