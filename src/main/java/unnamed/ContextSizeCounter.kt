package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Counts the thread-bound elements of a context; a count of zero is replaced by the element itself.
 */
object ContextSizeCounter : (Any?, CoroutineContext.Element) -> Any? {
    /**
     * Starting from 0, one thread-bound element yields that element, and a second yields 2.
     */
    override fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
        if (element is ThreadContextElement<*>) {
            val count = countOrElement as? Int ?: 1
            return if (count == 0) element else count + 1
        }
        return countOrElement
    }
}
