/*
 * Formats a Joda DateTime's clock time, choosing 24-hour output when a resource flag or the device
 * setting asks, else a 12-hour form. In 12-hour mode it first measures the locale's AM/PM markers:
 * if the markers at start of day and at middayOf's time both fit in two characters, the locale's
 * own marker position is used and the text lowercased; otherwise a fixed am or pm is appended to
 * h:mm.
 */
package unnamed

import android.content.Context
import android.text.format.DateFormat
import com.freestylelibre2.app.ca.R
import java.text.SimpleDateFormat
import java.util.Locale
import org.joda.time.DateTime

class TimeFormatter
{
    companion object {
        @JvmStatic
        fun formatTime(context: Context, date: DateTime): String {
            var dateStr = ""
            // The resource flag forces 24-hour output even when the device uses 12-hour time.
            if (context.resources.getBoolean(R.bool.force24HourTimes) || DateFormat.is24HourFormat(context)) {
                val formatter24hr = hour24Format()
                // Each formatter gets the date's own zone, so output shows the DateTime's clock
                // time rather than the device zone's.
                formatter24hr.setTimeZone(date.zone.toTimeZone())
                dateStr = formatter24hr.format(date.toDate())
            } else {
                val hrFormat = hourAmPmFormat()
                hrFormat.setTimeZone(date.zone.toTimeZone())
                // In an English locale the markers AM and PM are two characters and the pattern is
                // h:mma, so 13:05 becomes 1:05pm.
                if (hrFormat.format(date.withTimeAtStartOfDay().toDate()).length <= 2 && hrFormat.format(middayOf(date).toDate()).length <= 2) {
                    val ah_mm = if(isAmPmFirst()) "ah:mm" else "h:mma"
                    val simpleFormatter = SimpleDateFormat(ah_mm, Locale.getDefault())
                    simpleFormatter.setTimeZone(date.zone.toTimeZone())
                    dateStr = simpleFormatter.format(date.toDate()).lowercase(Locale.getDefault())
                } else {
                    val minuteFormatter = SimpleDateFormat("h:mm", Locale.getDefault())
                    minuteFormatter.setTimeZone(date.zone.toTimeZone())
                    // hourOfDay runs 0 to 23, so hours 0 to 11 get am and 12 to 23 get pm.
                    dateStr = minuteFormatter.format(date.toDate()) + if ((date.hourOfDay < 12)) "am" else "pm"
                }
            }
            return dateStr
        }

        @JvmStatic
        fun hour24Format(): SimpleDateFormat {
            return SimpleDateFormat("HH:mm", Locale.getDefault())
        }

        @JvmStatic
        fun hourAmPmFormat(): SimpleDateFormat {
            return SimpleDateFormat("a", Locale.getDefault())
        }

        @JvmStatic
        fun hourFormat(): SimpleDateFormat {
            return SimpleDateFormat("h", Locale.getDefault())
        }

        @JvmStatic
        fun isAmPmFirst(): Boolean {
            // True only when the locale's short time pattern starts with the marker letter a; a
            // formatter of another type or an empty pattern gives false.
            val ret = (java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, Locale.getDefault()) as? SimpleDateFormat)
            val pattern = ret?.toLocalizedPattern()
            val firstCharOpt = pattern?.getOrNull(0)
            return firstCharOpt == 'a'
        }
    }
}
