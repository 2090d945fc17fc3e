package unnamed

/**
 * An indexed set of [Element] instances in which every element has a unique [Key].
 */
interface CoroutineContext {
    /**
     * A key of the coroutine context element.
     */
    interface Key<E : CoroutineContext.Element>

    /**
     * An element of the coroutine context.
     */
    interface Element : CoroutineContext {
        /**
         * A key for this coroutine context element.
         */
        val key: Key<*>

        /**
         * A single element is a context of size one, so it answers only its own key.
         */
        override fun <E : CoroutineContext.Element> get(key: Key<E>): E? {
            @Suppress("UNCHECKED_CAST")
            return if (this.key == key) this as E else null
        }

        /**
         * Applies operation exactly once, to this element.
         */
        override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)

        /**
         * Removing its own key leaves the empty context. Any other key leaves this element
         * unchanged.
         */
        override fun minusKey(key: Key<*>): CoroutineContext =
            if (this.key == key) EmptyCoroutineContext else this

        override fun plus(context: CoroutineContext): CoroutineContext =
            CoroutineBuilders.combineContexts(this, context)
    }

    /**
     * Accumulates entries of this context starting with [initial] value and applying [operation]
     * to the current accumulator value and each element of this context.
     */
    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    /**
     * Returns an element with the given [key] from this context or `null`.
     */
    operator fun <E : Element> get(key: Key<E>): E?

    /**
     * Returns a context containing elements from this context and elements from other [context].
     */
    operator fun plus(context: CoroutineContext): CoroutineContext

    /**
     * Returns a context containing elements from this context, but without an element with
     * the specified [key].
     */
    fun minusKey(key: Key<*>): CoroutineContext
}
