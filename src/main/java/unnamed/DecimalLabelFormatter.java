package unnamed;

import java.text.DecimalFormat;

/**
 * The default axis label formatter: the value with a fixed number of decimal digits and grouping.
 */
public class DecimalLabelFormatter implements ValueFormatter {

    public final DecimalFormat decimalFormat;
    public final int digits;

    public DecimalLabelFormatter(int digits) {
        this.digits = digits;
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < digits; i++) {
            if (i == 0) {
                pattern.append('.');
            }
            pattern.append('0');
        }
        decimalFormat = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value, ChartAxis axis) {
        return decimalFormat.format(value);
    }
}
