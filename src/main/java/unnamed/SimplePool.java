/*
 * A fixed-capacity, last-in-first-out object pool with no locking: acquire takes the most recently
 * released instance, and release appends one.
 */
package unnamed;

public class SimplePool<T> {
    public final Object[] pool;
    public int poolSize;

    public SimplePool(int maxPoolSize) {
        // A positive maxPoolSize is required; zero or less throws.
        if (maxPoolSize > 0) {
            this.pool = new Object[maxPoolSize];
            return;
        }
        throw new IllegalArgumentException("The max pool size must be > 0");
    }

    public T acquire() {
        int size = this.poolSize;
        // Returns null when the pool is empty, so callers must create a new instance.
        if (size <= 0) {
            return null;
        }
        int lastPooledIndex = size - 1;
        Object[] array = this.pool;
        T instance = (T) array[lastPooledIndex];
        // Clears the slot so the pool stops referencing the handed-out instance.
        array[lastPooledIndex] = null;
        this.poolSize--;
        return instance;
    }

    public boolean release(T instance) {
        boolean inPool;
        int i = 0;
        // Linear scan by identity; releasing an instance that is already pooled throws, and
        // releasing into a full pool returns false.
        while (true) {
            if (i >= this.poolSize) {
                inPool = false;
                break;
            } else if (this.pool[i] == instance) {
                inPool = true;
                break;
            } else {
                i++;
            }
        }
        if (!inPool) {
            int size = this.poolSize;
            Object[] array = this.pool;
            if (size >= array.length) {
                return false;
            }
            array[size] = instance;
            this.poolSize = size + 1;
            return true;
        }
        throw new IllegalStateException("Already in the pool!");
    }
}
