package unnamed;

/**
 * A value that a provider or supplier hands out and its callers only pass on; it declares no
 * members of its own.
 */
public interface ProvidedValue {
}
