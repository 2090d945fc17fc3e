package unnamed

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key as MogulKey

/**
 * Base class for keys of context [Element]s of type [E].
 */
public abstract class AbstractContextElement<B : Element, E : B>(
        /**
         * A key of this coroutine context element.
         */
        @JvmField
        val key: MogulKey<B>,
        private val safeCast: (Element) -> E
) : MogulKey<E> {

    /**
     * Checks safely whether [Element] is an instance of [E].
     *
     * @param element [Element] to be cast
     */
    @Suppress("UNCHECKED_CAST")
    fun tryCast(element: Element): E? = safeCast(element) as? E

    /**
     * Checks whether [MogulKey] instance is equal to the key of this element.
     */
    fun isSubKey(key: MogulKey<*>): Boolean = key === this || this.key === key
}
