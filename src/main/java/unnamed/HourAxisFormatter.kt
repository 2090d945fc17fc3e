/*
 * Turns an x-axis time value into an hour label in the given time zone and leaves every hour not
 * divisible by three blank. The format depends first on the forced 24-hour flag or system setting,
 * then on how long the short 12-hour label is.
 */
package unnamed

import android.content.Context
import android.text.format.DateFormat

import com.freestylelibre2.app.ca.R

import java.text.SimpleDateFormat
import java.util.Locale

import org.joda.time.DateTimeZone

class HourAxisFormatter(private val context: Context, private val timeZone: DateTimeZone) : ValueFormatter {

    private val timeFormat24Hr = TimeFormatter.hour24Format()
    private val timeFormat12Hr = if(TimeFormatter.isAmPmFirst())
                                    SimpleDateFormat("ah", Locale.getDefault())
    else
        SimpleDateFormat("ha", Locale.getDefault())
    private val amPmFormat = TimeFormatter.hourFormat()
    private val shortLabelFormat = TimeFormatter.hourAmPmFormat()

    /**
     * Every formatter gets the chart's zone, because a Date carries no zone of its own.
     */
    init {
        timeFormat24Hr.timeZone = timeZone.toTimeZone()
        timeFormat12Hr.timeZone = timeZone.toTimeZone()
        shortLabelFormat.timeZone = timeZone.toTimeZone()
        amPmFormat.timeZone = timeZone.toTimeZone()
    }

    override fun getFormattedValue(value: Float, axis: ChartAxis?): String {
        var time = value.toLong().toDateTime(timeZone)
        val minutes = time.minuteOfHour
        // Past half past rounds up and anything else truncates, so 14:40 gives 15:00 and 14:30
        // gives 14:00.
        if (minutes > 30) {
            time = time.plusMinutes(60 - minutes)
        }
        time = time
            .withMinuteOfHour(0)
            .withSecondOfMinute(0)

        return when {
            time.hourOfDay % 3 != 0 -> return ""
            context.resources.getBoolean(R.bool.force24HourTimes) || DateFormat.is24HourFormat(context) -> {
                timeFormat24Hr.format(time.toDate())
            }
            // The compact pattern applies only if the short labels at both midnight and end of day
            // fit in two characters; otherwise the hour and a literal am or pm are joined.
            shortLabelFormat.format(time.withTimeAtStartOfDay().toDate()).length <= 2
                    && shortLabelFormat.format(time.endOfDay().toDate()).length <= 2 -> {
                timeFormat12Hr.format(time.toDate()).lowercase()
            }
            else -> {
                val hourLabel = amPmFormat.format(time.toDate())
                val amPmLabel = if (time.hourOfDay < 12) "am" else "pm"

                "$hourLabel$amPmLabel"
            }
        }
    }

}
