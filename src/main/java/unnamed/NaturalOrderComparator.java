package unnamed;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;

/**
 * A comparator that compares {@link Comparable}
 * s via the {@link Comparable#compareTo Comparable.compareTo}
 * method.
 */
public class NaturalOrderComparator<E extends Comparable<? super E>>
        implements Comparator, Serializable {

    /** Constant singleton. */
    public static final NaturalOrderComparator INSTANCE =
        new NaturalOrderComparator<>();

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object o1, Object o2) {
        // Throws ClassCastException if the objects are not mutually comparable, and
        // NullPointerException if o1 is null.
        return ((Comparable) o1).compareTo((Comparable) o2);
    }

    /**
     * The reverse of the natural order: the existing shared reverse-order comparator instead of
     * allocating a new comparator.
     */
    @Override
    public Comparator reversed() {
        return Collections.reverseOrder();
    }

    @Override
    public boolean equals(Object obj) {
        // All instances of this exact class are equal; subclasses are not.
        return this == obj ||
                null != obj &&
                obj.getClass().equals(NaturalOrderComparator.class);

    }

    @Override
    public int hashCode() {
        // The constant hash matches equals, so all instances hash alike.
        return "ComparableComparator".hashCode();
    }

}
