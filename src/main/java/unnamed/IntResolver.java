/*
 * Disposable SimpleQueue that can also resolve one int value into another.
 */
package unnamed;

import io.reactivex.internal.fuseable.SimpleQueue;

public interface IntResolver<T> extends Disposable2, SimpleQueue {
    int resolve(int intResource);
}
