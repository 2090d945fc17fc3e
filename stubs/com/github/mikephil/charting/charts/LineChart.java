/*
 * STAND-IN for com.github.mikephil.charting.charts.LineChart of the chart library MPAndroidChart,
 * which is not served on Maven Central. Draws each data set of its LineChartData as a plain
 * polyline through its entries, scaled to the view; no gestures, labels or highlighting.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.List;

import unnamed.ChartDataSet;
import unnamed.Entry;
import unnamed.LineChartData;
import unnamed.ViewUtils;

/** A line chart: one polyline per data set. */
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
