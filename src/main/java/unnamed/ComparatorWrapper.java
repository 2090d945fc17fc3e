/*
 * Adapts a plain Comparator into a Guava Ordering. It delegates compare, equals, hashCode and
 * toString to the wrapped comparator, so wrappers around equal comparators compare equal.
 */
package unnamed;

import com.google.common.collect.Ordering;
import java.io.Serializable;
import java.util.Comparator;

public final class ComparatorWrapper<T> extends Ordering<T> implements Serializable {
    public final Comparator<T> comparator;

    public ComparatorWrapper(Comparator<T> comparator2) {
        // A null comparator is rejected at construction with NullPointerException, so compare
        // never needs to check for it.
        if (comparator2 != null) {
            this.comparator = comparator2;
            return;
        }
        throw new NullPointerException();
    }

    @Override // unnamed.OrderingBase
    public int compare(T a, T b) {
        return this.comparator.compare(a, b);
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Equality looks only at the wrapped comparators, which keeps it consistent with hashCode.
        if (object instanceof ComparatorWrapper) {
            return this.comparator.equals(((ComparatorWrapper) object).comparator);
        }
        return false;
    }

    public int hashCode() {
        return this.comparator.hashCode();
    }

    public String toString() {
        return this.comparator.toString();
    }
}
