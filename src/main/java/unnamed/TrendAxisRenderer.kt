/*
 * Renders a bar chart's x axis with the data set's x values as the axis entries, and adds a unit
 * label at the top-left corner of the content area. The constructor copies the x values once, so
 * later changes to the data set do not reach the axis. computeAxisValues writes these copies into
 * the axis entries, and renderAxisLine draws the edge lines and the label.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

import com.github.mikephil.charting.charts.BarChart
import com.torvodor.app.R

class TrendAxisRenderer(
    private val context: Context,
    dataSet: ChartData,
    chart: BarChart,
    private val unitOfMeasure: GlucoseUnit)
    : XAxisRenderer(chart.viewPortHandler, chart.xAxis, PointTransformer(chart.viewPortHandler)) {

    /**
     * Holds one x value per data set entry, in entry order.
     */
    private val values: Array<Float>

    init {
        // Collect the x value of every entry of the data set
        values = Array((dataSet as ChartDataSet).entryCount) { 0F }

        for (index in 0 until dataSet.entryCount) {
            val entry = dataSet.getEntryForIndex(index)
            values[index] = entry.x
        }
    }

    override fun renderAxisLine(canvas: Canvas?) {
        // Draw the axis line on the configured sides of the content area
        if (mXAxis.drawAxisLine && mXAxis.enabled) {
            mAxisLinePaint.setColor(mXAxis.axisLineColor)
            mAxisLinePaint.setStrokeWidth(mXAxis.lineWidth)
            val pos = mXAxis.position

            // Top positions draw a vertical line along the right edge of the content area, and
            // bottom positions draw one along the left edge; BOTH_SIDED draws both.
            if (pos === XAxis2.Position.TOP
                || pos == XAxis2.Position.TOP_INSIDE
                || pos === XAxis2.Position.BOTH_SIDED) {
                canvas!!.drawLine(mViewPortHandler.contentRect.right,
                    mViewPortHandler.contentRect.top,
                    mViewPortHandler.contentRect.right,
                    mViewPortHandler.contentRect.bottom, mAxisLinePaint)
            }

            if (pos === XAxis2.Position.BOTTOM
                || pos === XAxis2.Position.BOTTOM_INSIDE
                || pos === XAxis2.Position.BOTH_SIDED) {
                canvas!!.drawLine(mViewPortHandler.contentRect.left,
                    mViewPortHandler.contentRect.top,
                    mViewPortHandler.contentRect.left,
                    mViewPortHandler.contentRect.bottom, mAxisLinePaint)
            }
        }

        // The label is drawn whether or not the axis line is enabled. It shows the mg/dL text for
        // MG_PER_DECILITER and the mmol text for any other unit, right-aligned just left of the
        // content area by the axis x offset.
        with(unitOfMeasure) {
            if (canvas != null) {
                mXAxis?.let {
                    canvas.save()

                    mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT)
                    val xLabelPosX = mViewPortHandler.contentRect.left - it.xOffset
                    // A copy of the label paint gets the 8dp size and the axis text colour, so
                    // regular labels keep their own size. The right alignment set above does
                    // change the shared paint.
                    val xValueLabel = Paint(mAxisLabelPaint)
                    xValueLabel.textSize = ViewUtils.dpToPx(8F)
                    xValueLabel.color =  it.textColor
                    canvas.drawText(context.getString(if (this == GlucoseUnit.MG_PER_DECILITER) R.string.mgdl else R.string.mmol), xLabelPosX, mViewPortHandler.contentRect.top, xValueLabel)

                    canvas.restore()
                }
            }
        }
    }

    /**
     * Ignores min and max. When an axis exists, entry i becomes values[i], so the axis entries
     * array must already have at least as many slots as the data set has entries.
     */
    override fun computeAxisValues(min: Float, max: Float) {
        mXAxis ?: let {
            super.computeAxisValues(min, max)
            return
        }

        // Use the data set's x values as the axis entries
        for (index in 0 until values.size) {
            mXAxis.entries[index] = values[index]
        }
    }
}
