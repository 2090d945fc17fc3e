package unnamed;

/**
 * A closed range of comparable values, lower to upper, both ends included: the glucose target
 * range, valid input ranges and the chart's tick and clip bounds.
 */
public final class RangeValue<T extends Comparable<? super T>> {
    public final T lower;
    public final T upper;

    public RangeValue(T lower, T upper) {
        if (lower.compareTo(upper) > 0) {
            throw new IllegalArgumentException("lower must be less than or equal to upper");
        }
        this.lower = lower;
        this.upper = upper;
    }

    public static <T extends Comparable<? super T>> RangeValue<T> of(T lower, T upper) {
        return new RangeValue<>(lower, upper);
    }

    /** True when the value lies between lower and upper, ends included. */
    public boolean contains(T value) {
        return value.compareTo(lower) >= 0 && value.compareTo(upper) <= 0;
    }

    /** True when the two ranges share at least one value. */
    public boolean overlaps(RangeValue<T> other) {
        return lower.compareTo(other.upper) <= 0 && other.lower.compareTo(upper) <= 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RangeValue)) {
            return false;
        }
        RangeValue<?> other = (RangeValue<?>) o;
        return lower.equals(other.lower) && upper.equals(other.upper);
    }

    @Override
    public int hashCode() {
        return 31 * lower.hashCode() + upper.hashCode();
    }

    @Override
    public String toString() {
        return "[" + lower + ", " + upper + "]";
    }
}
