/*
 * An abstract parser base that keeps BigInteger bounds for the int and long ranges, so values can
 * be range-checked before narrowing.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import com.fasterxml.jackson.core.base.ParserMinimalBase;

public abstract class NumberTypeBase extends ParserMinimalBase {
    /**
     * These bounds allow, for example, a check that 3000000000 exceeds INT_MAX, so that value
     * cannot be narrowed to an int.
     */
    public static final BigInteger INT_MIN = BigInteger.valueOf(Integer.MIN_VALUE);
    public static final BigInteger INT_MAX = BigInteger.valueOf(Integer.MAX_VALUE);
    public static final BigInteger LONG_MIN = BigInteger.valueOf(Long.MIN_VALUE);
    public static final BigInteger LONG_MAX = BigInteger.valueOf(Long.MAX_VALUE);

    static {
        new BigDecimal(LONG_MIN);
        new BigDecimal(LONG_MAX);
        new BigDecimal(INT_MIN);
        new BigDecimal(INT_MAX);
    }

    public NumberTypeBase(int features) {
        super(features);
    }
}
