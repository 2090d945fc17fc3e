/*
 * A horizontal bar chart for time-in-target percentages, with its renderer, axes and value labels
 * set up from styled XML attributes. The constructor installs a BarChartRenderer and reads the
 * style into the typeface, textSize and textColor fields through setRendererOptions. It then
 * builds a percent formatter with a localized suffix and finally calls configureAxes, which copies
 * those fields onto the x axis. setData puts the same formatter, typeface, text size and color
 * onto the data before passing it to the base chart.
 */
package com.torvodor.app.ui.widget.mpchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.freestylelibre2.app.ca.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;

import unnamed.ValueFormatter2;
import unnamed.ChartAttributes;
import unnamed.BarChartRenderer;
import unnamed.PercentFormatter;
import unnamed.XAxis2;
import unnamed.YAxis2;
import unnamed.WeightedList;

public class TimeInTargetChart extends HorizontalBarChart {

    public Typeface typeface;
    public float textSize = 12;
    public int textColor = Color.BLACK;
    public ValueFormatter2 valueFormatter;

    public TimeInTargetChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces the renderer the base constructor installed, reusing the base chart's animator
        // and viewport handler.
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);

        TypedArray styleAttributes = context.obtainStyledAttributes(attrs, ChartAttributes.MPChart);
        setRendererOptions(styleAttributes);
        styleAttributes.recycle();

        String percentSuffix = context.getString(R.string.timeintarget_percent);
        valueFormatter = new PercentFormatter(true, percentSuffix);

        // Must run after setRendererOptions, because configureAxes reads typeface, textSize and
        // textColor; run earlier, it would give the x axis the field defaults instead of the
        // styled values.
        configureAxes();
    }

    public void configureAxes() {
        // Both value axes start at zero and paint their labels transparent, so only the x axis
        // shows visible text.
        for (YAxis2 leftRightAxis : new YAxis2[]{this.getAxisLeft(), this.getAxisRight()}) {
            leftRightAxis.position = YAxis2.LabelPosition.INSIDE_CHART;
            leftRightAxis.drawGridLines = false;
            leftRightAxis.drawAxisLine = false;
            leftRightAxis.textColor = Color.TRANSPARENT;
            leftRightAxis.setAxisMinimum(0);
            leftRightAxis.setXOffset(-5);
        }

        XAxis2 xAxis = this.getXAxis();
        xAxis.drawGridLines = false;
        xAxis.drawAxisLine = false;
        xAxis.position = XAxis2.Position.BOTTOM;
        xAxis.gridColor = 0;
        xAxis.setAxisMinimum(0);
        xAxis.drawLabels = true;
        xAxis.typeface = typeface;
        xAxis.setTextSize(textSize);
        xAxis.textColor = textColor;
        xAxis.drawAxisLine = true;
        setDrawValueAboveBar(true);
    }

    public void setRendererOptions(TypedArray styleAttributes) {
        setGridBackgroundColor(styleAttributes.getColor(9, Color.WHITE));
        getLegend().enabled = styleAttributes.getBoolean(11, true);

        boolean drawBorders = styleAttributes.getBoolean(6, false);
        setDrawBorders(drawBorders);

        String fontAsset = styleAttributes.getString(0);
        typeface = fontAsset != null && !fontAsset.trim().isEmpty() ? Typeface.createFromAsset(getContext().getAssets(), fontAsset) : null;
        // getDimension returns pixels, so dividing by density converts to dp; for example, 24 px
        // at density 2 gives 12.
        textSize = styleAttributes.getDimension(17, 12f) / getResources().getDisplayMetrics().density;
        textColor = styleAttributes.getColor(1, Color.BLACK);
    }

    @Override
    public void setData(WeightedList data) {
        data.setValueFormatter(valueFormatter);
        data.setValueTypeface(typeface);
        data.applyYOffset(textSize);
        data.setColors(textColor);

        super.setData(data);
    }

}
