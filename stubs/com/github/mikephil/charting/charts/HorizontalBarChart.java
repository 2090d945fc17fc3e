/*
 * STAND-IN for com.github.mikephil.charting.charts.HorizontalBarChart of the chart library
 * MPAndroidChart, which is not served on Maven Central. Draws the bars of BarChart lying down:
 * x runs up the view, values to the right.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

/** A bar chart with horizontal bars. */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        drawBars(canvas, content, drawableSets(), true);
    }
}
