// Stand-in for an internal of the try-with-resources backport (no served library holds it under this name): the weak, identity-compared key that SuppressedExceptionCache and ReusingSuppressionStrategy use.
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference to a throwable that equals another such reference when both point to the same
 * throwable object; the hash is the throwable's identity hash, fixed at construction.
 */
public final class ThrowableReference extends WeakReference<Throwable> {
    public final int hash;

    public ThrowableReference(Throwable referent, ReferenceQueue<Throwable> queue) {
        super(referent, queue);
        if (referent == null) {
            throw new NullPointerException("The referent cannot be null");
        }
        this.hash = System.identityHashCode(referent);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ThrowableReference other = (ThrowableReference) obj;
        return hash == other.hash && get() == other.get();
    }
}
