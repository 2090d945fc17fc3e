/*
 * X-axis renderer that takes its entries and labels from the given AxisValue positions instead of
 * computed ones. It then measures the longest label in the axis font and stores plain and rotated
 * label sizes on the axis.
 */
package unnamed

open class ValueXAxisRenderer(val values: List<AxisValue>,
                         viewPortHandler: ZoomMatrixHelper?,
                         xAxis: XAxis2,
                         transformer: PointTransformer?): XAxisRenderer(viewPortHandler,xAxis,transformer){

    override fun computeAxisRange(min: Float, max: Float) {
        // When mXAxis is null, the parent's computation is used and no entries are set here.
        if(mXAxis == null) {
            super.computeAxisRange(min, max)
            return
        }
        mAxis.labels = values.map{it.position.toFloat()}.toFloatArray()
        mAxis.entries = values.map{it.position.toFloat()}.toFloatArray()
        mAxis.entryCount = mAxis.labels.size
        mAxis.setLabelCount(mAxis.entryCount)
        // Evaluates to -6, the ceiling of about -6.556.
        mAxis.decimals = Math.ceil(-Math.log10(3.6e6)).toInt()

        // calculate the width and height of the longest label
        val s = mXAxis!!.getLongestLabel()

        mAxisLabelPaint.typeface = mXAxis!!.typeface
        mAxisLabelPaint.textSize = mXAxis!!.textSize

        val labelSize = ViewUtils.measureTextSize(mAxisLabelPaint, s)

        val labelWidth = labelSize.width
        // Height comes from the single glyph "Q", so it does not depend on the label text.
        val labelHeight = ViewUtils.getTextHeight(mAxisLabelPaint, "Q").toFloat()

        val min2 = ViewUtils.getRotatedSize(labelWidth, labelHeight, mXAxis!!.labelRotation)

        mXAxis!!.mLabelWidth = Math.round(labelWidth)
        mXAxis!!.mLabelHeight = Math.round(labelHeight)
        mXAxis!!.mLabelRotatedWidth = Math.round(min2.width)
        mXAxis!!.mLabelRotatedHeight = Math.round(min2.height)
        // Both sizes go back to FSize's pool once rounded into the axis, so neither may be used
        // afterwards.
        FSize.recycleInstance(min2)
        FSize.recycleInstance(labelSize)
    }
}
