package unnamed;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * A line that marks a limit value on a chart axis.
 */
public class LimitLine extends ChartComponent {

    /**
     * the limit value
     */
    public float limit = 0f;

    /**
     * line width (min = 0.2f, max = 12f)
     */
    public float lineWidth = 2f;

    /**
     * the color of the limit line
     */
    public int lineColor = Color.rgb(237, 91, 91);

    /**
     * the paint style of the line
     */
    public Paint.Style paintStyle = Paint.Style.FILL_AND_STROKE;

    /**
     * the label string that is drawn next to the limit line
     */
    public String label = "";

    /**
     * a path effect to make the line dashed
     */
    public DashPathEffect dashPathEffect = null;

    /**
     * where the label is placed relative to the line
     */
    public LabelPosition labelPosition = LabelPosition.RIGHT_TOP;

    /**
     * Constructor with limit.
     *
     * @param limit the value on the axis where this line is placed
     */
    public LimitLine(float limit) {
        // Only the position is set here; width, color, style, label and label position keep their
        // field defaults.
        this.limit = limit;
    }

    /**
     * Sets the line width in dp, clamped to 0.2 .. 12, and stores it in pixels.
     *
     * @param width the width to set, min = 0.2f, max = 12f
     */
    public void setLineWidth(float width) {

        // The limits apply to the dp value before conversion; for example 20 becomes 12 dp and 0.1
        // becomes 0.2 dp.
        if (width < 0.2f)
            width = 0.2f;
        if (width > 12.0f)
            width = 12.0f;

        // The stored width is in pixels.
        lineWidth = ViewUtils.dpToPx(width);
    }

    /**
     * A new line uses RIGHT_TOP.
     */
    public enum LabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }
}
