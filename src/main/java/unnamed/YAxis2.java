package unnamed;

/**
 * A chart's y axis: which side it is on, where its labels sit, and its granularity, on top of the
 * axis range, grid, labels and limit lines of {@link ChartAxis}.
 */
public class YAxis2 extends ChartAxis {

    /** The side of the chart an axis is on; data sets are plotted against one of them. */
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    /** Whether the labels are drawn beside the chart area or inside it. */
    public enum LabelPosition {
        OUTSIDE_CHART,
        INSIDE_CHART
    }

    public final AxisDependency axisDependency;

    public LabelPosition position = LabelPosition.OUTSIDE_CHART;

    /** The smallest step between two labels, used while granularityEnabled. */
    public float granularity = 1f;

    public boolean granularityEnabled = false;

    /** Whether the lowest and the highest label are drawn. */
    public boolean drawBottomYLabelEntry = true;
    public boolean drawTopYLabelEntry = true;

    /** The line at value zero: drawn or not, its colour and width. */
    public boolean drawZeroLine = false;
    public int zeroLineColor = android.graphics.Color.GRAY;
    public float zeroLineWidth = ViewUtils.dpToPx(1f);

    public YAxis2() {
        this(AxisDependency.LEFT);
    }

    public YAxis2(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
        this.xOffset = 0f;
    }

    public LabelPosition getLabelPosition() {
        return position;
    }

    public void setLabelPosition(LabelPosition position) {
        this.position = position;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public float getGranularity() {
        return granularity;
    }

    /** Sets the smallest label step and turns granularity on; a step below 0 is taken as 0. */
    public void setGranularity(float granularity) {
        this.granularity = Math.max(0f, granularity);
        this.granularityEnabled = true;
    }
}
