package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * How a chart data set is drawn, apart from its entries ({@link ChartDataSet}): its name, the axis
 * it is plotted against, its colours, whether it is shown and highlightable, and its value labels
 * (formatter, colour, size, typeface) and icons.
 */
public abstract class CandleDataSet {

    /** The set's name, shown in a legend. */
    public String label;

    /** The axis the set is plotted against. */
    public YAxis2.AxisDependency axisDependency = YAxis2.AxisDependency.LEFT;

    /** The colours the entries are drawn in, used in turn. */
    public List<Integer> colors;

    /** The colours of the value labels, used in turn. */
    public List<Integer> valueColors;

    /** Formats the value labels; null for one decimal place. */
    public ValueFormatter2 valueFormatter;

    /** Typeface of the value labels; null for the default. */
    public Typeface valueTypeface;

    /** Size of the value labels, in pixels. */
    public float valueTextSize = ViewUtils.dpToPx(17f);

    public boolean visible = true;
    public boolean highlightEnabled = true;
    public boolean drawValues = true;
    public boolean drawIcons = true;

    /** Offset of the entry icons from their entries, in pixels. */
    public PointF2 iconsOffset = new PointF2(0f, 0f);

    public CandleDataSet(String label) {
        this.label = label;
        this.colors = new ArrayList<>();
        this.colors.add(Color.rgb(140, 234, 255));
        this.valueColors = new ArrayList<>();
        this.valueColors.add(Color.BLACK);
    }

    /** Draws all entries in the given colours, used in turn. */
    public void setColors(int... colors) {
        List<Integer> list = new ArrayList<>();
        for (int color : colors) {
            list.add(color);
        }
        this.colors = list;
    }

    /** The first colour. */
    public int getColor() {
        return colors.get(0);
    }

    /** The colour of entry index: the colours in turn. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** Draws all value labels in the one colour. */
    public void setTextColor(int color) {
        valueColors.clear();
        valueColors.add(color);
    }

    /** The colour of the value label of entry index: the label colours in turn. */
    public int getValueTextColor(int index) {
        return valueColors.get(index % valueColors.size());
    }

    /** Sets the size of the value labels, in dp, kept between 6 and 24. */
    public void setTextSize(float size) {
        this.valueTextSize = ViewUtils.dpToPx(Math.max(6f, Math.min(24f, size)));
    }

    /** Sets the size of the value labels, in dp; the same as {@link #setTextSize}. */
    public void applyYOffset(float size) {
        setTextSize(size);
    }

    public void setValueFormatter(ValueFormatter2 formatter) {
        this.valueFormatter = formatter;
    }

    public ValueFormatter2 getValueFormatter() {
        return valueFormatter == null ? new DecimalPlacesFormatter(1) : valueFormatter;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Whether the entries' icons are drawn. */
    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public boolean isDrawIcons() {
        return drawIcons;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }
}
