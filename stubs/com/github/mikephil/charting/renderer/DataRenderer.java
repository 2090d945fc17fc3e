/*
 * STAND-IN for com.github.mikephil.charting.renderer.DataRenderer of the chart library
 * MPAndroidChart, which is not served on Maven Central: the base of the data renderers, holding
 * the animator, the view port and the paints. Only the members the app's renderers use.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;

import unnamed.ZoomMatrixHelper;

/** Base of the renderers that draw a chart's data sets. */
public abstract class DataRenderer {

    public ChartAnimator mAnimator;
    public ZoomMatrixHelper mViewPortHandler;
    /** Paint of the lines, fills and circles. */
    public Paint renderPaint;
    /** Paint of the highlight lines. */
    public Paint highlightPaint;

    public DataRenderer(ChartAnimator animator, ZoomMatrixHelper viewPortHandler) {
        mAnimator = animator != null ? animator : new ChartAnimator();
        mViewPortHandler = viewPortHandler;
        renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        renderPaint.setStyle(Paint.Style.FILL);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(2f);
        highlightPaint.setColor(Color.rgb(255, 187, 115));
    }
}
