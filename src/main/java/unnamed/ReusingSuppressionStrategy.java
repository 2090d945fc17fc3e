package unnamed;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Vector;

/**
 * Suppression strategy that keeps the suppressed exceptions of each throwable
 * in a map keyed by weak references to that throwable.
 */
public final class ReusingSuppressionStrategy extends SuppressionBase {

    public final SuppressedExceptionCache weakCache = new SuppressedExceptionCache();

    @Override
    public final void addSuppressedException(Throwable throwable, Throwable suppressed) {
        if (suppressed == throwable) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        } else if (suppressed == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        }

        // drop entries whose throwables were garbage collected
        for (Reference reference = weakCache.referenceQueue.poll(); reference != null;
             reference = weakCache.referenceQueue.poll()) {
            weakCache.suppressedExceptions.remove(reference);
        }

        // get the reference data for the throwable
        ThrowableReference key = new ThrowableReference(throwable, null);
        List<Throwable> suppressedList = weakCache.suppressedExceptions.get(key);

        if (suppressedList == null) { // add the reference data for the throwable
            List<Throwable> suppressedNewList = new Vector<>(2);
            suppressedList = weakCache.suppressedExceptions.putIfAbsent(
                    new ThrowableReference(throwable, weakCache.referenceQueue),
                    suppressedNewList);

            if (suppressedList == null) {
                suppressedList = suppressedNewList;
            }
        }

        suppressedList.add(suppressed);
    }
}
