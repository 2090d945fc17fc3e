package unnamed

/**
 * Base class for dispatchers; subclasses decide how [dispatch] runs a block.
 */
public abstract class Dispatcher2 : AbstractElement(CoroutineKeyProvider.key), CoroutineKeyProvider {

    /**
     * Defaults to true, so every block goes through dispatch unless a subclass overrides this.
     */
    public open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    public open fun releaseInterceptedContinuation(continuation: Continuation<*>) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        // An AbstractContextElement key matches through isKey and tryCast; any other key matches
        // only by equality with CoroutineKeyProvider.key.
        if (key is AbstractContextElement<*>) {
            if (key.isKey(this.key)) {
                return key.tryCast(this) as? E
            }
        } else {
            if (CoroutineKeyProvider.key == key) {
                return this as E
            }
        }
        return null
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is AbstractContextElement<*>) {
            // Mirrors get: this element is removed only when get would return it for the same key.
            if (key.isKey(this.key) && key.tryCast(this) != null) {
                return EmptyCoroutineContext
            }
        } else {
            if (CoroutineKeyProvider.key == key) {
                return EmptyCoroutineContext
            }
        }
        return this
    }

    override fun toString(): String = classSimpleName(this) + "@" + hexAddress(this)

    /**
     * Subclasses decide which thread or queue runs block.
     */
    public abstract fun dispatch(context: CoroutineContext, block: Runnable)
}
