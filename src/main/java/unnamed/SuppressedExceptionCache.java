/*
 * Holds a ReferenceQueue and a concurrent map from ThrowableReference keys to lists of Throwables,
 * with initial capacity 16 and concurrency level 10.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class SuppressedExceptionCache {
    public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();
    public final ConcurrentHashMap<ThrowableReference, List<Throwable>> suppressedExceptions = new ConcurrentHashMap<>(16, 0.75f, 10);
}
