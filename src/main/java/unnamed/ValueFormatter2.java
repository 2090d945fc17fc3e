package unnamed;

/**
 * Formats the value drawn beside a chart entry.
 */
public interface ValueFormatter2 {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ZoomMatrixHelper viewPortHandler);
}
