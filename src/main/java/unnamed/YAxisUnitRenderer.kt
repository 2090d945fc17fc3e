/*
 * Y-axis renderer that draws the axis line at the content edge on its side and writes the glucose
 * unit just above the content area. It also uses the given AxisValue positions as the axis entries
 * and labels. computeAxisRange lets the parent compute its range first, then replaces entries,
 * labels and count.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

class YAxisUnitRenderer(val context: Context,
                        viewPortHandler: ZoomMatrixHelper,
                        yAxis: YAxis2,
                        transformer: PointTransformer,
                        val unitOfMeasure: GlucoseUnit,
                        val values: List<AxisValue>) : YAxisRenderer(viewPortHandler, yAxis, transformer)
{
    override fun renderAxisLine(canvas: Canvas?) {
        // The axis line is drawn only when the axis is enabled and its grid lines are on, using
        // grid color and width.
        if(mYAxis.isEnabled && mYAxis.drawGridLines){

            mGridPaint.color = mYAxis.gridColor
            mGridPaint.strokeWidth = mYAxis.gridLineWidth
            if(mYAxis.axisDependency == YAxis2.AxisDependency.LEFT){
                val r = mViewPortHandler.contentRect
                canvas!!.drawLine(r.left, r.top, r.left, r.bottom, mGridPaint)
            }else{
                val r = mViewPortHandler.contentRect
                canvas!!.drawLine(r.right, r.top, r.right, r.bottom, mGridPaint)
            }
        }

        // draw the unit of measure above the content area
        if (mYAxis != null) {
            if (canvas != null) {
                canvas.save()

                val xpos: Float
                // For LEFT axes, outside labels end one offset left of the content edge; inside
                // labels start one offset right of it. RIGHT axes mirror this at the right edge.
                if(mYAxis.axisDependency == YAxis2.AxisDependency.LEFT){
                    if(mYAxis.labelPosition == YAxis2.LabelPosition.OUTSIDE_CHART){
                        // Right alignment makes the text end at xpos, so an outside label grows
                        // leftward away from the chart.
                        mAxisLabelPaint.textAlign = Paint.Align.RIGHT
                        xpos = mViewPortHandler.contentRect.left - mYAxis.xOffset
                    }else{
                        mAxisLabelPaint.textAlign = Paint.Align.LEFT
                        xpos = mViewPortHandler.contentRect.left + mYAxis.xOffset
                    }
                }else{
                    if(mYAxis.labelPosition == YAxis2.LabelPosition.OUTSIDE_CHART){
                        mAxisLabelPaint.textAlign = Paint.Align.LEFT
                        xpos = mViewPortHandler.contentRect.right + mYAxis.xOffset
                    }else{
                        mAxisLabelPaint.textAlign = Paint.Align.RIGHT
                        xpos = mViewPortHandler.contentRect.right - mYAxis.xOffset
                    }
                }
                // A copy keeps the smaller size and color from changing the tick labels drawn with
                // mAxisLabelPaint, while inheriting the alignment just chosen.
                val unitPaint = Paint(mAxisLabelPaint)
                unitPaint.textSize = ViewUtils.dpToPx(8f)
                unitPaint.color = mYAxis.textColor
                // The baseline sits 10dp above the content top, so the 8dp text lies in the space
                // above the chart.
                val ypos = mViewPortHandler.contentRect.top - ViewUtils.dpToPx(10f)
                canvas.drawText(context.getString(GlucoseFormat.unitLabelRes(unitOfMeasure)), xpos, ypos, unitPaint)
                canvas.restore()
            }
        }
    }

    override fun computeAxisRange(min: Float, max: Float) {
        // The parent runs first so the entries set below replace whatever it computed.
        super.computeAxisRange(min, max)
        mAxis.labels = values.map{it.position.toFloat()}.toFloatArray()
        mAxis.entries = values.map{it.position.toFloat()}.toFloatArray()
        mAxis.entryCount = mAxis.labels.size
        mAxis.setLabelCount(mAxis.entryCount)
        // Evaluates to -6, as in the x-axis renderer.
        mAxis.decimals = Math.ceil(-Math.log10(3.6e6)).toInt()
    }
}
