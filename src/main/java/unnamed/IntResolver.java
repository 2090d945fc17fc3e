package unnamed;

/**
 * Combines int resolution with the Disposable2 and SimpleQueue contracts.
 */
public interface IntResolver<T> extends Disposable2, SimpleQueue {
    int resolve(int intResource);
}
