/*
 * Abstract coroutine context element under CoroutineKeyProvider.Key, giving subclasses key lookup,
 * key removal and naming while they supply dispatch. get and minusKey use the same two matching
 * paths, so a context element that get returns is also removed by minusKey.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress

/**
 * Base class for dispatchers; subclasses decide how [dispatch] runs a block.
 */
public abstract class Dispatcher2 : AbstractCoroutineContextElement(CoroutineKeyProvider.Key), CoroutineKeyProvider {

    /**
     * Defaults to true, so every block goes through dispatch unless a subclass overrides this.
     */
    public open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    /**
     * Does nothing by default.
     */
    public open fun releaseInterceptedContinuation(continuation: Continuation<*>) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        // An AbstractContextElement key matches through isSubKey and tryCast; any other key matches
        // only by equality with CoroutineKeyProvider.Key.
        if (key is AbstractContextElement<*, *>) {
            // Returns the cast result, which can itself be null when tryCast rejects this element.
            if (key.isSubKey(this.key)) {
                return key.tryCast(this) as? E
            }
        } else {
            if (CoroutineKeyProvider.Key == key) {
                return this as E
            }
        }
        return null
    }

    /**
     * Removing a matching key leaves an empty context, because this element is the only thing in
     * it.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is AbstractContextElement<*, *>) {
            // Unlike get, removal also needs a successful cast, not only a matching sub-key.
            if (key.isSubKey(this.key) && key.tryCast(this) != null) {
                return EmptyCoroutineContext
            }
        } else {
            if (CoroutineKeyProvider.Key == key) {
                return EmptyCoroutineContext
            }
        }
        return this
    }

    /**
     * Gives the simple class name and the hexadecimal identity address, joined by "@".
     */
    override fun toString(): String = this.classSimpleName + "@" + this.hexAddress

    public abstract fun dispatch(context: CoroutineContext, block: Runnable)
}
