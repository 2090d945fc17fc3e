package unnamed

/**
 * Adds an element to an accumulated context, replacing any element with the
 * same key and keeping the interceptor as the last element.
 */
object CombineContextFold : Function2<ParentContext, ParentContext.Element, ParentContext> {
    override fun invoke(acc: ParentContext, element: ParentContext.Element): ParentContext {
        val removed = acc.minusKey(element.key)
        // When the key was the only element, the element alone becomes the whole context.
        if (removed === EmptyContext) return element
        val interceptor = removed[CoroutineKeyProvider.key]
        return if (interceptor == null) {
            CombinedContext(removed, element)
        } else {
            // The interceptor is taken out and re-added last, so it always stays the final
            // element.
            val left = removed.minusKey(CoroutineKeyProvider.key)
            if (left === EmptyContext) {
                CombinedContext(element, interceptor)
            } else {
                CombinedContext(CombinedContext(left, element), interceptor)
            }
        }
    }
}
