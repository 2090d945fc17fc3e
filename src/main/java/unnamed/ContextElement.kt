/*
 * Generic coroutine context element interface that declares no members; S is not used.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public interface ContextElement<S> : CoroutineContext.Element
