package unnamed

/**
 * Marker interface parameterized by a value type.
 */
interface ValueHolder<V>
