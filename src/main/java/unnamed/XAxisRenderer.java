package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Renderer of a chart's x axis (the chart library's XAxisRenderer): computes the axis entries and
 * draws the axis line at the top and/or bottom of the content area, as the axis position says.
 */
public class XAxisRenderer extends AxisRenderer {

    public XAxis2 mXAxis;

    public XAxisRenderer(ZoomMatrixHelper viewPortHandler, XAxis2 xAxis, PointTransformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        mAxisLabelPaint.setTextSize(ViewUtils.dpToPx(10f));
    }

    @Override
    public void renderAxisLine(Canvas canvas) {
        if (!mXAxis.drawAxisLine || !mXAxis.enabled) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.axisLineColor);
        mAxisLinePaint.setStrokeWidth(mXAxis.lineWidth);
        mAxisLinePaint.setPathEffect(mXAxis.axisLineDashPathEffect);
        RectF r = mViewPortHandler.contentRect;
        XAxis2.Position p = mXAxis.position;
        if (p == XAxis2.Position.TOP || p == XAxis2.Position.TOP_INSIDE || p == XAxis2.Position.BOTH_SIDED) {
            canvas.drawLine(r.left, r.top, r.right, r.top, mAxisLinePaint);
        }
        if (p == XAxis2.Position.BOTTOM || p == XAxis2.Position.BOTTOM_INSIDE || p == XAxis2.Position.BOTH_SIDED) {
            canvas.drawLine(r.left, r.bottom, r.right, r.bottom, mAxisLinePaint);
        }
    }
}
