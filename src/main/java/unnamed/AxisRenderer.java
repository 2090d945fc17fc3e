package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Base of the axis renderers (the chart library's AxisRenderer): the view port, the transformer
 * from values to pixels, the axis and the paints of its labels, line and grid. computeAxisRange
 * spreads the axis' label count of entries evenly over the value range.
 */
public abstract class AxisRenderer {

    public ZoomMatrixHelper mViewPortHandler;
    public PointTransformer mTrans;
    public ChartAxis mAxis;
    public Paint mAxisLabelPaint;
    public Paint mAxisLinePaint;
    public Paint mGridPaint;

    public AxisRenderer(ZoomMatrixHelper viewPortHandler, PointTransformer trans, ChartAxis axis) {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
        mAxis = axis;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setColor(Color.BLACK);
        mAxisLinePaint.setStrokeWidth(1f);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    public PointTransformer getTransformer() {
        return mTrans;
    }

    /**
     * Sets the axis entries for the range min..max: the axis' label count of values, evenly spaced
     * from min to max, with as many decimals as the step needs.
     */
    public void computeAxisRange(float min, float max) {
        computeAxisValues(min, max);
    }

    /** Fills the axis entries for min..max; see {@link #computeAxisRange}. */
    protected void computeAxisValues(float min, float max) {
        int count = Math.max(1, mAxis.labelCount);
        double range = Math.abs(max - min);
        if (count == 1 || range == 0) {
            mAxis.entries = new float[]{min};
        } else {
            float step = (max - min) / (count - 1);
            mAxis.entries = new float[count];
            for (int i = 0; i < count; i++) {
                mAxis.entries[i] = min + step * i;
            }
            mAxis.decimals = Math.max(0, (int) Math.ceil(-Math.log10(Math.abs(step))));
        }
        mAxis.labels = mAxis.entries;
        mAxis.entryCount = mAxis.entries.length;
    }

    /** Draws the axis line. */
    public abstract void renderAxisLine(android.graphics.Canvas canvas);
}
