package unnamed;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class AbstractLineDataSet extends ChartDataSet implements EntryDataSet2, LineStyleDataSet {

    public int color = Color.rgb(140, 234, 255);

    /** The colour the area under the line is filled with (when no fillDrawable is set). */
    public int fillColor = Color.rgb(140, 234, 255);

    public Drawable fillDrawable;

    public boolean drawValues = true;

    public int fillAlpha = 85;

    public float lineWidth = 2.5f;

    public boolean drawCircles = true;

    public boolean drawFilled = false;

    /**
     * Computed once at construction, so it is already in pixels.
     */
    public float formSize = ViewUtils.dpToPx(0.5f);

    public DashPathEffect dashPathEffect = null;

    public AbstractLineDataSet(List yValues, String label) {
        super(yValues, label);
    }

    /**
     * Sets the line width in dp, clamped to the range 0 to 10.
     */
    public void setLineWidth(float width) {
        if (width < 0.0f) {
            width = 0.0f;
        }
        if (width > 10.0f) {
            width = 10.0f;
        }
        // The stored value is in pixels, so getLineWidth returns pixels. For example, 12 is
        // clamped to 10 dp and then converted.
        lineWidth = ViewUtils.dpToPx(width);
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public float getFormSize() {
        return formSize;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public boolean isDrawCircles() {
        return drawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    /** Whether the values are written at the entries (both this set's and the base's flag). */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
        super.drawValues = enabled;
    }

    /** Whether the area under the line is filled. */
    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /** Alpha (0-255) of the fill colour. */
    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }
}
