package unnamed;

/**
 * Hands out a value of T on each get(). The provider type that the factories and the injected
 * screens and jobs take; it is a javax.inject.Provider, so it also fits setters typed that way.
 */
public interface Provider2<T> extends javax.inject.Provider<T> {
}
