package unnamed

/**
 * Labels the glucose axis of the trend graph: each tick's value (mg/dL, as the graph model places
 * them) written in the user's unit. The bottom tick (the axis' first value, firstPosition) stays
 * blank, so no label sits on the time axis.
 */
class GlucoseAxisFormatter(private val unit: GlucoseUnit, private val firstPosition: Long) : ValueFormatter {

    override fun getFormattedValue(value: Float, axis: ChartAxis?): String {
        if (value <= firstPosition) {
            return ""
        }
        return GlucoseFormat.formatValue(value, unit)
    }
}
