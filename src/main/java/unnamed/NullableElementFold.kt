/*
 * Fold step that keeps the first ThreadContextElement it meets and skips later ones; folding from
 * null over a context without one yields null.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/** Finds the first context element of given type. */
object NullableElementFold : Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {
  override fun invoke(found: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? =
      found ?: (element as? ThreadContextElement<*>)
}
