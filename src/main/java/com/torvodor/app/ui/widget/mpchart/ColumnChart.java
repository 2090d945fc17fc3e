/*
 * A bar chart that reads its styling from the MPChart styled attributes when it is built and
 * applies it to its axes, legend, borders and data. The constructor reads the attributes before
 * configureAxes, because configureAxes copies the text color, size and typeface read there.
 * setData also sets the text color, typeface and a y offset based on text size on each data object
 * before passing it on.
 */
package com.torvodor.app.ui.widget.mpchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

import unnamed.ChartAxis;
import unnamed.ChartAttributes;
import unnamed.ColumnChartRenderer;
import com.google.android.gms.common.util.Strings;
import unnamed.WeightedList;
import unnamed.XAxis2;

public class ColumnChart extends BarChart {

    /**
     * These defaults stay only when the attributes give no value; textSize holds the read
     * dimension divided by display density.
     */
    public float textSize = 12;
    public int textColor = Color.BLACK;
    public Typeface typeface;

    public ColumnChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray columnArray = context.obtainStyledAttributes(attrs, ChartAttributes.MPChart);

        setRendererOptions(columnArray);
        // The array is recycled only after its last read.
        columnArray.recycle();

        configureAxes();

        // The default x-axis renderer is replaced with ColumnChartRenderer.
        mXAxisRenderer = new ColumnChartRenderer(this);
    }

    public void configureAxes() {
        ChartAxis axisRight = getAxisRight();
        // Both y axes are disabled even though their grid lines are set; the left axis minimum of
        // 0 makes bars start from zero.
        axisRight.enabled = false;
        axisRight.drawAxisLine = false;
        axisRight.gridColor = textColor;
        axisRight.setGridLineWidth(1);
        axisRight.drawGridLines = true;

        ChartAxis axisLeft = getAxisLeft();
        axisLeft.enabled = false;
        axisLeft.drawAxisLine = false;
        axisLeft.gridColor = textColor;
        axisLeft.setAxisMinimum(0);
        axisLeft.setGridLineWidth(1);
        axisLeft.drawGridLines = true;

        XAxis2 xAxis = getXAxis();
        xAxis.enabled = true;
        float density = getContext().getResources().getDisplayMetrics().density;
        // Dash and gap lengths scale with density, so density 2 gives a 16 px dash and a 6 px gap.
        xAxis.enableGridDashedLine(density*8f, density*3f, 0f);
        xAxis.drawGridLines = true;
        xAxis.position = XAxis2.Position.BOTTOM;
        xAxis.gridColor = textColor;
        xAxis.setGridLineWidth(1);
        xAxis.drawAxisLine = true;
        xAxis.typeface = typeface;
        xAxis.setTextSize(textSize);
        xAxis.textColor = textColor;
        xAxis.drawLabels = true;
    }

    public void setRendererOptions(TypedArray timeChartArray) {
        setGridBackgroundColor(timeChartArray.getColor(9, Color.WHITE));

        getLegend().enabled = timeChartArray.getBoolean(11, true);

        this.setDrawBorders(timeChartArray.getBoolean(6, false));

        final String typefaceName = timeChartArray.getString(0);
        // A missing or blank name gives a null typeface, which leaves the default font.
        typeface = !Strings.isEmptyOrWhitespace(typefaceName) ?
                Typeface.createFromAsset(getContext().getAssets(), typefaceName) : null;

        float fontSize = timeChartArray.getDimension(17, 12);
        // getDimension returns pixels, and dividing by density gives dp, so 24 px at density 2
        // becomes 12. The fallback of 12 is divided too, giving 4 at density 3.
        textSize = fontSize / getResources().getDisplayMetrics().density;

        textColor = timeChartArray.getColor(1, Color.BLACK);
    }

    @Override
    public void setData(WeightedList data) {
        // The styling is applied before super.setData, so the data already carries it when the
        // chart takes it.
        data.setColors(textColor);
        data.applyYOffset(textSize);
        data.setValueTypeface(typeface);
        super.setData(data);
    }
}
