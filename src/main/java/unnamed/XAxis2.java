package unnamed;

/**
 * A chart's x axis: the side its labels are drawn on, on top of the axis range, grid, labels and
 * limit lines of {@link ChartAxis}.
 */
public class XAxis2 extends ChartAxis {

    /** Where the x-axis labels are drawn relative to the chart area. */
    public enum Position {
        TOP,
        BOTTOM,
        BOTH_SIDED,
        TOP_INSIDE,
        BOTTOM_INSIDE
    }

    public Position position = Position.TOP;

    public XAxis2() {
        this.yOffset = ViewUtils.dpToPx(4f);
    }
}
