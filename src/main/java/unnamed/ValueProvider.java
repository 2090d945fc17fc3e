package unnamed;

/**
 * The provider type of the component's fields: a factory that builds its value on every get(),
 * or a wrapper that builds it once and keeps it. Each one is also a Provider2, so the fields
 * are handed straight to the factories and screens that take one.
 */
public interface ValueProvider<T> extends Provider2<T> {
}
