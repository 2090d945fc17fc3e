package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal rounding for glucose values.
 */
public final class MathUtil {

    private MathUtil() {
    }

    /**
     * {@code value} rounded half up to {@code scale} decimal places, as it reads in decimal: 3.85
     * to one place gives 3.9, 5.549 gives 5.5.
     */
    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
