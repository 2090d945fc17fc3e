package unnamed;

/**
 * A highlighted value of a chart: its x and y value, where it is on screen (pixels), the data set
 * it belongs to and that set's axis, the stack entry for stacked bars (-1 when none), where the
 * highlight is drawn, and its distance to the touch (used while picking the nearest value).
 */
public class Highlight {

    public float x = Float.NaN;
    public float y = Float.NaN;
    public float xPx;
    public float yPx;
    public int dataSetIndex;
    public int stackIndex = -1;
    public YAxis2.AxisDependency axis;
    public float drawX;
    public float drawY;
    public float distance;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, YAxis2.AxisDependency axis) {
        this.x = x;
        this.y = y;
        this.xPx = xPx;
        this.yPx = yPx;
        this.dataSetIndex = dataSetIndex;
        this.axis = axis;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    /** True when both highlight the same value of the same data set (and stack entry). */
    public boolean equalTo(Highlight other) {
        return other != null
                && this.dataSetIndex == other.dataSetIndex
                && this.x == other.x
                && this.stackIndex == other.stackIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + x + ", y: " + y + ", dataSetIndex: " + dataSetIndex + ", stackIndex: " + stackIndex;
    }
}
