package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoftReferenceCache {
    public final Map<SoftReference<BufferPool>, Boolean> references;
    public final ReferenceQueue<BufferPool> referenceQueue;

  public SoftReferenceCache() {
    new Object();
    references = new ConcurrentHashMap<>();
    referenceQueue = new ReferenceQueue<>();
  }

    /**
     * Keeping the reference in the map keeps it reachable, so it can be enqueued once its buffer
     * is cleared. Stale entries are purged only here, on each registration.
     */
    public SoftReference<BufferPool> register(BufferPool buffer) {
        // Create a new SoftReference with the provided buffer
        SoftReference<BufferPool> newReference = new SoftReference<>(buffer, referenceQueue);
        // Add the SoftReference to the reference map, along with a boolean flag set to true
        references.put(newReference, true);
        // Clear out any other SoftReferences that are no longer being referenced
        while (true) {
            SoftReference<BufferPool> ref = (SoftReference<BufferPool>) referenceQueue.poll();
            if (ref == null) break;
            references.remove(ref);
        }
        // Return the newly created SoftReference
        return newReference;
    }

  static final class InstanceHolder {
    /**
     * Holder idiom: the single cache is created on first access to InstanceHolder.
     */
    public static final SoftReferenceCache instance = new SoftReferenceCache();
  }
}
