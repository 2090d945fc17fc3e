package unnamed

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Draws the axis line at the content top and/or bottom, then a tick for each value.
 */
internal class XAxisLineRenderer(
    values: List<AxisValue>,
    viewPortHandler: ViewPortHandler?,
    xAxis: XAxis,
    transformer: Transformer?
) : ValueXAxisRenderer(values, viewPortHandler, xAxis, transformer) {
    override fun renderAxisLine(canvas: Canvas?) {
        if (mXAxis.isDrawAxisLineEnabled && mXAxis.isEnabled) {
            mAxisLinePaint.color = mXAxis.axisLineColor
            mAxisLinePaint.strokeWidth = mXAxis.axisLineWidth
            mAxisLinePaint.pathEffect = mXAxis.axisLineDashPathEffect

            val position = mXAxis.position
            // BOTH_SIDED passes this check and the bottom one, so it draws two lines.
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.TOP_INSIDE || position == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas!!.drawLine(
                    mViewPortHandler.getContentRect().left,
                    mViewPortHandler.getContentRect().top,
                    mViewPortHandler.getContentRect().right,
                    mViewPortHandler.getContentRect().top,
                    mAxisLinePaint
                )
            }

            val position2 = mXAxis.position
            if (position2 == XAxis.XAxisPosition.BOTTOM || position2 == XAxis.XAxisPosition.BOTTOM_INSIDE || position2 == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas!!.drawLine(
                    mViewPortHandler.getContentRect().left,
                    mViewPortHandler.getContentRect().bottom,
                    mViewPortHandler.getContentRect().right,
                    mViewPortHandler.getContentRect().bottom,
                    mAxisLinePaint
                )
            }
        }

        // Ticks are drawn even when the axis or its line is disabled.
        if (canvas != null) {
            for (value in values) {
                // A major tick spans 8 px above and below the content bottom (16 px in all), a
                // minor tick 4 px each way (8 px).
                val length = if ((value.isMajor)) 8f else 4f
                // Only the x coordinate is used; the y result is ignored.
                val p = mTrans.getPixelForValues(value.position.toFloat(), length)
                // Values outside the visible content horizontally get no tick.
                if (mViewPortHandler.isInBoundsX(p.x.toFloat())) {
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
