package unnamed

/**
 * S appears in no member; only Element is inherited.
 */
public interface ContextElement<S> : CoroutineContext.Element
