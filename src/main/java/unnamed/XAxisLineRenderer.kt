/*
 * Draws a chart's x-axis line along the top edge, the bottom edge, or both, depending on the axis
 * position. It then draws a short vertical tick across the bottom edge for each axis value that
 * falls within the content rectangle's horizontal range. Ticks reuse the axis line paint in
 * whatever state it was last configured, so its color, width and dash effect carry over to them.
 */
package unnamed

import android.graphics.Canvas

internal class XAxisLineRenderer(
    values: List<AxisValue>,
    viewPortHandler: ZoomMatrixHelper?,
    xAxis: XAxis2,
    transformer: PointTransformer?
) : ValueXAxisRenderer(values, viewPortHandler, xAxis, transformer) {
    override fun renderAxisLine(canvas: Canvas?) {
        if (mXAxis.drawAxisLine && mXAxis.isEnabled) {
            mAxisLinePaint.color = mXAxis.axisLineColor
            mAxisLinePaint.strokeWidth = mXAxis.lineWidth
            mAxisLinePaint.pathEffect = mXAxis.axisLineDashPathEffect

            val position = mXAxis.position
            // BOTH_SIDED matches this check and the bottom check below, so two lines are drawn.
            if (position == XAxis2.Position.TOP || position == XAxis2.Position.TOP_INSIDE || position == XAxis2.Position.BOTH_SIDED) {
                // A null canvas throws here, whereas the tick pass below is simply skipped when
                // the canvas is null.
                canvas!!.drawLine(
                    mViewPortHandler.contentRect.left,
                    mViewPortHandler.contentRect.top,
                    mViewPortHandler.contentRect.right,
                    mViewPortHandler.contentRect.top,
                    mAxisLinePaint
                )
            }

            val position2 = mXAxis.position
            if (position2 == XAxis2.Position.BOTTOM || position2 == XAxis2.Position.BOTTOM_INSIDE || position2 == XAxis2.Position.BOTH_SIDED) {
                canvas!!.drawLine(
                    mViewPortHandler.contentRect.left,
                    mViewPortHandler.contentRect.bottom,
                    mViewPortHandler.contentRect.right,
                    mViewPortHandler.contentRect.bottom,
                    mAxisLinePaint
                )
            }
        }

        if (canvas != null) {
            for (value in values) {
                // Ticks for values with showTime reach 8 px above and below the bottom edge, 16 px
                // in total. All other ticks span 8 px.
                val length = if ((value.showTime)) 8f else 4f
                // Only the x pixel of the transformed point is used, so the length passed as the y
                // value does not affect placement.
                val p = mTrans.getPixelForValues(value.position.toFloat(), length)
                // For example, with content left 40 and right 300, a tick at p.x 310 is skipped,
                // while one at 300 is drawn.
                if (p.x >= mViewPortHandler.contentRect.left && p.x <= mViewPortHandler.contentRect.right) {
                    canvas.drawLine(
                        p.x.toFloat(),
                        mViewPortHandler.contentRect.bottom - length,
                        p.x.toFloat(),
                        mViewPortHandler.contentRect.bottom + length,
                        mAxisLinePaint
                    )
                }
            }
        }
    }
}
