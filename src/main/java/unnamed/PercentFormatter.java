package unnamed;

import java.text.DecimalFormat;

/**
 * Formats a chart value as a percentage: the number, as a whole number or with one decimal place,
 * followed by the given suffix.
 */
public class PercentFormatter implements ValueFormatter2 {

    public final DecimalFormat format;
    public final String suffix;

    public PercentFormatter(boolean wholeNumbers, String suffix) {
        this.format = new DecimalFormat(wholeNumbers ? "###,###,##0" : "###,###,##0.0");
        this.suffix = suffix == null ? "" : suffix;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ZoomMatrixHelper viewPortHandler) {
        return format.format(value) + suffix;
    }
}
