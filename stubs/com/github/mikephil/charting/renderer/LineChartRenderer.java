/*
 * STAND-IN for com.github.mikephil.charting.renderer.LineChartRenderer of the chart library
 * MPAndroidChart, which is not served on Maven Central: the line chart's data renderer, as the app's
 * own renderer (unnamed.LLLineChartRenderer) extends it. It holds the chart, the paths, paints and
 * off-screen canvas of the library's renderer and fills paths; the drawing steps are the app
 * renderer's own. Only the members the app's renderer uses.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;

import unnamed.AbstractLineDataSet;
import unnamed.BaseLineRenderer;
import unnamed.BoundedItem;
import unnamed.CandleDataSet;
import unnamed.ChartDataSet;
import unnamed.EntryDataSetInterface;
import unnamed.Highlight;
import unnamed.PointTransformer;
import unnamed.ZoomMatrixHelper;

/** Base of a line chart's data renderer. */
public abstract class LineChartRenderer extends BaseLineRenderer {

    /** The chart whose data is drawn. */
    public LineChart chart;
    /** Paint of the circle holes. */
    public Paint circleInnerPaint;
    /** The curve of the set being drawn, and the copy of it that is filled. */
    public Path cubicPath = new Path();
    public Path cubicFillPath = new Path();
    /** The outline of the area being filled. */
    public Path filledPath = new Path();
    /** The canvas the data sets are drawn into before they reach the view. */
    public Canvas bitmapCanvas = new Canvas();
    /** The bitmap behind bitmapCanvas, the chart's size. */
    protected Bitmap drawBitmap;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ZoomMatrixHelper viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
        circleInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleInnerPaint.setStyle(Paint.Style.FILL);
        circleInnerPaint.setColor(Color.WHITE);
    }

    /**
     * Draws every visible data set holding entries with drawDataSet, at its line width, into bitmapCanvas (cleared, the
     * chart's size), then that bitmap onto the canvas.
     */
    public void drawData(Canvas canvas) {
        int width = (int) mViewPortHandler.contentWidth;
        int height = (int) mViewPortHandler.contentHeight;
        if (width <= 0 || height <= 0) {
            return;
        }
        if (drawBitmap == null || drawBitmap.getWidth() != width || drawBitmap.getHeight() != height) {
            drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapCanvas.setBitmap(drawBitmap);
        }
        drawBitmap.eraseColor(Color.TRANSPARENT);
        for (Object set : chart.getLineData().dataSets) {
            if (set instanceof EntryDataSetInterface && ((CandleDataSet) set).isVisible()
                    && ((ChartDataSet) set).getEntryCount() > 0) {
                // The line is stroked as wide as its set asks (in pixels) before the set is drawn.
                if (set instanceof AbstractLineDataSet) {
                    renderPaint.setStrokeWidth(((AbstractLineDataSet) set).getLineWidth());
                }
                drawDataSet((EntryDataSetInterface) set);
            }
        }
        canvas.drawBitmap(drawBitmap, 0f, 0f, null);
    }

    /** Draws the highlight lines of each highlighted value whose data set is a BoundedItem. */
    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        for (Highlight h : highlights) {
            Object set = chart.getLineData().dataSets.get(h.getDataSetIndex());
            if (set instanceof BoundedItem) {
                unnamed.PointD p = chart.getTransformer(unnamed.YAxis2.AxisDependency.LEFT)
                        .getPixelForValues(h.getX(), h.getY() * mAnimator.getPhaseY());
                drawHighlighted(canvas, (float) p.x, (float) p.y, (BoundedItem<?>) set);
            }
        }
    }

    /** Fills the area of the data set between the entries of the bounds. */
    public abstract void drawFilled(Canvas canvas, EntryDataSetInterface dataSet, PointTransformer trans,
                                    VisibleRange bounds);

    /** Draws one data set into bitmapCanvas. */
    public abstract void drawDataSet(EntryDataSetInterface dataSet);

    /** Draws what goes over the data: highlight marker, circles and icons. */
    public abstract void drawExtras(Canvas canvas);

    /** Draws the circles at the entries. */
    public abstract void drawCircles(Canvas canvas);

    /** Closes the given outline of the data set's area and fills it. */
    public abstract void drawFilledPath(Canvas canvas, EntryDataSetInterface dataSet, Path spline,
                                        PointTransformer trans, VisibleRange bounds);

    /** Draws the highlight lines at the pixel x, y of a value of the set. */
    public abstract void drawHighlighted(Canvas canvas, float x, float y, BoundedItem<?> set);

    /** Fills the path (in pixels) with the drawable, clipped to the path. */
    public void fillPath(Canvas canvas, Path path, Drawable drawable) {
        int save = canvas.save();
        canvas.clipPath(path);
        drawable.setBounds((int) mViewPortHandler.contentRect.left, (int) mViewPortHandler.contentRect.top,
                (int) mViewPortHandler.contentRect.right, (int) mViewPortHandler.contentRect.bottom);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** Fills the path (in pixels) with the colour at the given alpha (0-255). */
    public void fillPath(Canvas canvas, Path path, int fillColor, int fillAlpha) {
        int color = (fillAlpha << 24) | (fillColor & 0xffffff);
        Paint.Style previousStyle = renderPaint.getStyle();
        int previousColor = renderPaint.getColor();
        renderPaint.setStyle(Paint.Style.FILL);
        renderPaint.setColor(color);
        canvas.drawPath(path, renderPaint);
        renderPaint.setColor(previousColor);
        renderPaint.setStyle(previousStyle);
    }
}
