package unnamed;

/**
 * Formats the value of an axis label.
 */
public interface ValueFormatter {

    String getFormattedValue(float value, ChartAxis axis);
}
