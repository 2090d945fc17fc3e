package unnamed;

import java.lang.ref.WeakReference;

/**
 * A {@link ByteSource} skeleton implementation that keeps its computed contents behind a weak reference.
 */
public abstract class WeakCachedBytes extends ByteSource {
    /**
     * Shared reference that never holds bytes. Its get() is always null, so the first getBytes
     * computes.
     */
    public static final WeakReference<byte[]> EMPTY_BYTES_REF = new WeakReference<byte[]>(null);

    public WeakReference<byte[]> cachedBytesRef;

    public WeakCachedBytes(byte[] initial) {
        super(initial);
        this.cachedBytesRef = EMPTY_BYTES_REF;
    }

    /**
     * Returns the bytes wrapped by this object, computing their value if they have not been cached.
     *
     * @return The bytes wrapped by this object
     */
    @Override
    public final byte[] getBytes() {
        // Locking on this means concurrent callers do not compute while a cached array is
        // reachable.
        synchronized (this) {
            byte[] bytes = cachedBytesRef.get();
            if (bytes == null) {
                // Runs again each time the previous array has been garbage collected. computeBytes
                // may be called many times.
                bytes = computeBytes();
                cachedBytesRef = new WeakReference<>(bytes);
            }
            // Returns the cached array itself, so every caller shares the same instance.
            return bytes;
        }
    }

    /**
     * Computes and returns the bytes wrapped by this object.
     * <p>
     * The result is cached until it is garbage collected.
     *
     * @return The bytes wrapped by this object
     */
    public abstract byte[] computeBytes();
}
