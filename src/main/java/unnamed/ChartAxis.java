/*
 * Holds the settings and computed range of a chart axis: drawing options, label values and their
 * formatter, limit lines, and the minimum, maximum and range that calculate derives from the data
 * bounds. Width setters convert from dp to pixels, while setAxisMinimum and setAxisMaximum pin a
 * bound so that later calculate calls keep it. The label arrays start empty, and label text is
 * produced on demand through the value formatter.
 */
package unnamed;

import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartAxis
        extends ChartComponent {
    public int decimals;
    public ValueFormatter valueFormatter;

    public int textColor = -7829368;

    public float lineWidth = 1f;

    public int gridColor = -7829368;

    public float gridLineWidth = 1f;

    public float[] labels = new float[]{};

    public float[] entries = new float[]{};

    public int labelCount = 6;

    public float labelRotation = 1f;

    public boolean forcedLabels = false;

    public boolean labelCountForced = false;

    public boolean enabled = true;

    public boolean drawGridLines = true;

    public boolean drawAxisLine = true;

    public boolean drawLabels = false;

    public DashPathEffect zeroLineDashPathEffect = null;

    public DashPathEffect gridDashPathEffect = null;

    public boolean startAtZero = false;

    public float spaceMin = 0f;

    public float spaceMax = 0f;

    public boolean customAxisMinimumSet = false;

    public boolean customAxisMaximumSet = false;

    public float axisMaximum = 0f;

    public float axisMinimum = 0f;


    /**
     * The bound setters and calculate recompute this as the absolute gap between axisMinimum and
     * axisMaximum.
     */
    public float axisRange = 0f;

    public int entryCount;

    public List<LimitLine> limitLines;

    /** The colour of the axis line and the dash effect it is drawn with (none while null). */
    public int axisLineColor = -7829368;

    public DashPathEffect axisLineDashPathEffect = null;

    /** The smallest step between two labels. */
    public float granularity = 1f;

    /** The size of the longest label, plain and rotated, in pixels; set by the axis renderer. */
    public int mLabelWidth = 1;
    public int mLabelHeight = 1;
    public int mLabelRotatedWidth = 1;
    public int mLabelRotatedHeight = 1;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public ChartAxis() {
        // Sizes and offsets inherited from ChartComponent are given in dp and stored as pixels.
        textSize = ViewUtils.dpToPx(10f);
        xOffset = ViewUtils.dpToPx(5f);
        yOffset = ViewUtils.dpToPx(5f);

        this.limitLines = new ArrayList<>();
    }


    public void setGridLineWidth(float width) {
        gridLineWidth = ViewUtils.dpToPx(width);
    }


    public void setAxisMaximum(float max) {
        customAxisMaximumSet = true;
        axisMaximum = max;
        // Uses the current minimum, so with a minimum of 2 and a new maximum of 10 the range
        // becomes 8.
        axisRange = Math.abs(max - axisMinimum);
    }


    public void setAxisMinimum(float min) {
        customAxisMinimumSet = true;
        axisMinimum = min;
        axisRange = Math.abs(axisMaximum - min);
    }


    public void setAxisLineWidth(float width) {
        lineWidth = ViewUtils.dpToPx(width);
    }


    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }


    public String getFormattedLabel(int index) {
        if (index < 0 || index >= labels.length)
            return "";
        else
            return getValueFormatter().getFormattedValue(labels[index], this);
    }


    public void setLabelCount(int count) {

        // Clamps the count into 2 to 25, so 40 becomes 25 and 0 becomes 2; labelCountForced is
        // also cleared.
        if (count > 25)
            count = 25;

        if (count < 2)
            count = 2;

        labelCount = count;
        labelCountForced = false;
    }


    public int getTextColor() {
        return textColor;
    }


    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }


    public String getLongestLabel() {

        String longest = "";

        for (int i = 0; i < labels.length; i++) {
            String text = getFormattedLabel(i);

            // Only a strictly longer text replaces the current one, so the first of equally long
            // labels wins; with no labels the result is an empty string.
            if (text != null && longest.length() < text.length())
                longest = text;
        }

        return longest;
    }


    public ValueFormatter getValueFormatter() {
        // Replaces a missing formatter, or a decimal formatter whose digit count no longer matches
        // decimals, so a change to decimals takes effect on the next label.
        if (valueFormatter == null || (valueFormatter instanceof DecimalLabelFormatter
                && ((DecimalLabelFormatter) valueFormatter).digits != decimals)) {
            valueFormatter = new DecimalLabelFormatter(decimals);
        }

        return valueFormatter;
    }


    public boolean isDrawLabelsEnabled() {
        // Labels count as enabled only while there are entries to label.
        return drawLabels && entryCount > 0;
    }


    public boolean isEnabled() {
        return enabled;
    }


    public void setValueFormatter(ValueFormatter f) {

        if (f == null)
            valueFormatter = new DecimalLabelFormatter(decimals);
        else
            valueFormatter = f;
    }


    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }


    public void calculate(float dataYMin, float dataYMax) {

        // A pinned bound is used as set; otherwise the data bound is widened by the matching space
        // value.
        float min = customAxisMinimumSet ? axisMinimum : (dataYMin - spaceMin);
        float max = customAxisMaximumSet ? axisMaximum : (dataYMax + spaceMax);
        float range = Math.abs(max - min);

        // A flat range is widened by one each way, so unpinned data bounds of 5 and 5 with no
        // spacing become 4 and 6, giving a range of 2.
        if (range == 0f) {
            max = max + 1f;
            min = min - 1f;
        }

        axisMinimum = min;
        axisMaximum = max;

        axisRange = Math.abs(max - min);
    }
}
