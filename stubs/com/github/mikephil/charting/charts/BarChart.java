/*
 * STAND-IN for com.github.mikephil.charting.charts.BarChart of the chart library MPAndroidChart,
 * which is not served on Maven Central. Draws each entry of its bar data (unnamed.WeightedList) as a
 * plain solid vertical bar from zero to its value, centred on its x; no gestures or labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.List;

import unnamed.ChartDataSet;
import unnamed.Entry;
import unnamed.WeightedList;

/** A vertical bar chart. */
public class BarChart extends BarLineChartBase<WeightedList> {

    protected boolean mDrawValueAboveBar = true;
    protected boolean mHighlightFullBarEnabled = false;
    protected boolean mDrawBarShadow = false;
    protected final Paint mShadowPaint = new Paint();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setData(WeightedList data) {
        super.setData(data);
    }

    public WeightedList getBarData() {
        return mData;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Whether a highlight covers a whole stacked bar rather than one of its parts. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    /** Whether a grey shadow spans the full value range behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        List<ChartDataSet> sets = drawableSets();
        drawBars(canvas, content, sets, false);
    }

    /**
     * Draws the bars: each entry's bar is centred on its x, the data's bar width wide, and runs
     * from zero to the entry's value; the sets are drawn over one another.
     */
    protected void drawBars(Canvas canvas, RectF content, List<ChartDataSet> sets, boolean horizontal) {
        float[] xRange = range(sets, true, false);
        float[] yRange = range(sets, false, true);
        // Bars are centred on their x and as wide as the data's bar width (x units), as in the
        // library; the x range is the axis range when the app set one, else the data's plus half
        // a bar on either side.
        float width = mData.loadFactor;
        if (mXAxis.axisMaximum > mXAxis.axisMinimum) {
            xRange = new float[]{mXAxis.axisMinimum, mXAxis.axisMaximum};
        } else {
            xRange = new float[]{xRange[0] - width / 2f, xRange[1] + width / 2f};
        }
        float along = horizontal ? content.height() : content.width();
        float across = horizontal ? content.width() : content.height();
        float scale = along / (xRange[1] - xRange[0]);
        float barWidth = width * scale;
        mDataPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < sets.size(); s++) {
            ChartDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float start = (e.getX() - xRange[0]) * scale - barWidth / 2f;
                float zero = (0f - yRange[0]) / (yRange[1] - yRange[0]) * across;
                float value = (e.getY() - yRange[0]) / (yRange[1] - yRange[0]) * across;
                float low = Math.min(zero, value);
                float high = Math.max(zero, value);
                RectF bar = horizontal
                        ? new RectF(content.left + low, content.bottom - start - barWidth,
                                content.left + high, content.bottom - start)
                        : new RectF(content.left + start, content.bottom - high,
                                content.left + start + barWidth, content.bottom - low);
                if (mDrawBarShadow) {
                    mShadowPaint.setColor(Color.rgb(215, 215, 215));
                    RectF shadow = horizontal
                            ? new RectF(content.left, bar.top, content.right, bar.bottom)
                            : new RectF(bar.left, content.top, bar.right, content.bottom);
                    canvas.drawRect(shadow, mShadowPaint);
                }
                mDataPaint.setColor(colorOf(set, i));
                canvas.drawRect(bar, mDataPaint);
            }
        }
    }
}
