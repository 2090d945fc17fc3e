/*
 * STAND-IN for com.github.mikephil.charting.charts.LineChart of the chart library MPAndroidChart,
 * which is not served on Maven Central. Hands its data to the installed data renderer (a
 * LineChartRenderer); without one it draws each data set as a plain polyline through its entries,
 * scaled to the view. No gestures.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.renderer.LineChartRenderer;

import java.util.List;

import unnamed.ChartDataSet;
import unnamed.Entry;
import unnamed.LineChartData;
import unnamed.ViewUtils;

/** A line chart: its renderer's drawing, or one polyline per data set. */
public class LineChart extends BarLineChartBase<LineChartData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineChartData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        // An installed data renderer draws the sets, then its extras, then the highlights.
        if (mRenderer instanceof LineChartRenderer) {
            LineChartRenderer renderer = (LineChartRenderer) mRenderer;
            renderer.drawData(canvas);
            renderer.drawExtras(canvas);
            if (mIndicesToHighlight != null) {
                renderer.drawHighlighted(canvas, mIndicesToHighlight);
            }
            return;
        }
        List<ChartDataSet> sets = drawableSets();
        float[] xRange = drawnRange(sets, true);
        float[] yRange = drawnRange(sets, false);
        mDataPaint.setStyle(Paint.Style.STROKE);
        mDataPaint.setStrokeWidth(ViewUtils.dpToPx(2f));
        for (ChartDataSet set : sets) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = content.left + (e.getX() - xRange[0]) / (xRange[1] - xRange[0]) * content.width();
                float py = content.bottom - (e.getY() - yRange[0]) / (yRange[1] - yRange[0]) * content.height();
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            mDataPaint.setColor(colorOf(set, 0));
            canvas.drawPath(path, mDataPaint);
        }
    }
}
