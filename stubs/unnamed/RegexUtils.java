// Stand-in for range helpers of the Kotlin standard library (coerceIn and until, extension functions a Java caller cannot use as written): only the members that RegexMatchIterator calls.
package unnamed;

import kotlin.ranges.IntRange;

public final class RegexUtils {

    private RegexUtils() {
    }

    /** value clamped to minimumValue..maximumValue. */
    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum "
                    + maximumValue + " is less than minimum " + minimumValue + ".");
        }
        if (value < minimumValue) {
            return minimumValue;
        }
        if (value > maximumValue) {
            return maximumValue;
        }
        return value;
    }

    /** The range from start up to but not including end. */
    public static IntRange toRange(int start, int end) {
        if (end <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(start, end - 1);
    }
}
