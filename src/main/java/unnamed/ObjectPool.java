package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A small pool of reusable objects. get() hands out a pooled instance, or a new one made by the
 * template's newInstance() when the pool is empty; recycle() puts an instance back while the pool
 * holds fewer than its capacity.
 */
public class ObjectPool<T extends ObjectPool.Poolable> {

    /**
     * An object that a pool can hold. newInstance() makes a fresh, empty instance of the same kind.
     */
    public abstract static class Poolable {
        public abstract Poolable newInstance();
    }

    public final int capacity;
    public final T template;
    public final List<T> objects = new ArrayList<>();
    public float replenishPercentage = 1f;

    public ObjectPool(int capacity, T template) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("Object Pool must be instantiated with a capacity greater than 0!");
        }
        this.capacity = capacity;
        this.template = template;
    }

    public static synchronized <T extends Poolable> ObjectPool<T> create(int capacity, T template) {
        return new ObjectPool<>(capacity, template);
    }

    /**
     * The share of the capacity (0..1) the pool may be refilled to; kept for callers that tune it.
     */
    public void setReplenishPercentage(float percentage) {
        replenishPercentage = Math.max(0f, Math.min(1f, percentage));
    }

    @SuppressWarnings("unchecked")
    public synchronized T get() {
        if (objects.isEmpty()) {
            return (T) template.newInstance();
        }
        return objects.remove(objects.size() - 1);
    }

    public synchronized void recycle(T object) {
        if (object != null && objects.size() < capacity && !objects.contains(object)) {
            objects.add(object);
        }
    }
}
