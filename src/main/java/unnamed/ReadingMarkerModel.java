package unnamed;

/**
 * Payload of a chart entry that marks a reading on the glucose graph without being a point of the
 * glucose line; selecting it only tells the chart's listener, it draws no highlight
 * (LLLineChartView.highlightValue).
 */
public class ReadingMarkerModel {
}
