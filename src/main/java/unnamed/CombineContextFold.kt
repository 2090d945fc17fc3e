@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Adds an element to an accumulated context, replacing any element with the
 * same key and keeping the interceptor as the last element.
 */
object CombineContextFold : Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        val removed = acc.minusKey(element.key)
        // When the key was the only element, the element alone becomes the whole context.
        if (removed === EmptyCoroutineContext) return element
        val interceptor = removed[ContinuationInterceptor.Key]
        return if (interceptor == null) {
            CombinedContext(removed, element)
        } else {
            // The interceptor is taken out and re-added last, so it always stays the final
            // element.
            val left = removed.minusKey(ContinuationInterceptor.Key)
            if (left === EmptyCoroutineContext) {
                CombinedContext(element, interceptor)
            } else {
                CombinedContext(CombinedContext(left, element), interceptor)
            }
        }
    }
}
