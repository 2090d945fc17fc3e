/*
 * Builds a two-day chart label that puts the previous and current weekday names around " | ",
 * taking the day from the entry's x value in the given time zone. The order swaps for
 * right-to-left layouts, and hair spaces pad the narrower side so both names take equal width.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Paint
import android.view.View

import org.joda.time.DateTimeZone

import kotlin.math.min
import kotlin.math.roundToInt

class DayLabelFormatter(context: Context, private val timezone: DateTimeZone) : ValueFormatter2 {

    private val isRtl: Boolean

    init {
        val resources: Resources = context.resources
        val configuration: Configuration = resources.configuration
        isRtl = configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }


    override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int, viewPortHandler: ZoomMatrixHelper): String {
        var today = entry.x.toLong().toDateTime(timezone)
        val minutes = today.minuteOfHour
        // Times past half past round up to the next hour, so 23:45 becomes 00:00 and the label
        // moves to the following day.
        if (minutes > 30) {
            today = today.plusMinutes(60 - minutes)
        }
        val paint = Paint()
        val yesterday = today.minusDays(1)
        val labelPre = if (isRtl) {
            today.toString("EEE")
        } else {
            yesterday.toString("EEE")
        }
        val labelPost = if (isRtl) {
            yesterday.toString("EEE")
        } else {
            today.toString("EEE")
        }
        val sizePre = paint.measureText(labelPre)
        val sizePost = paint.measureText(labelPost)
        val hairSpaceWidth = paint.measureText("\u200a")
        // number of hair spaces that make up the width difference between both labels
        val ratio = (kotlin.math.abs(sizePre - sizePost)) / hairSpaceWidth
        // NaN arises when both widths and the hair space width are zero; an infinite ratio is
        // capped at 30 on the next line.
        val n = if (ratio.isNaN()) 0 else ratio.roundToInt()
        val spaces = "\u200a".repeat(min(30, n))
        return if (sizePost > sizePre) {
            "$spaces$labelPre | $labelPost"
        } else {
            "$labelPre | $labelPost$spaces"
        }
    }

}
