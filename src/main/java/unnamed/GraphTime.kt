package unnamed

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import org.joda.time.ReadableInstant
import java.util.Date

/*
 * Time helpers of the glucose graph model (GraphModel). In local-time mode the graph plots wall
 * clock times, kept as DateTimes in UTC with the local fields, so readings taken in different
 * zones line up by the hour they were taken at.
 */

/** The time a reading is plotted at: its local wall time (as UTC fields) or its UTC instant. */
fun timestampOf(reading: GlucoseReading<DateTime>, useLocalTime: Boolean): DateTime =
    if (useLocalTime) reading.timestampLocal.withZoneRetainFields(DateTimeZone.UTC)
    else reading.timestampUTC

/** The time a note (or other zoned item) is plotted at, as for readings. */
fun timestampOf(item: ZonedTimestamped, useLocalTime: Boolean): DateTime =
    if (useLocalTime) item.dateTime.withZoneRetainFields(DateTimeZone.UTC)
    else item.dateTime

/** The wall-clock time of this instant in the zone, kept as a DateTime in UTC with those fields. */
fun DateTime.toZone(zone: DateTimeZone): DateTime = withZone(zone).withZoneRetainFields(DateTimeZone.UTC)

/** Epoch milliseconds of the instant. */
fun ReadableInstant.toMillis(): Long = millis

/** Epoch milliseconds of the date. */
fun Date.toMillis(): Long = time

/** Length in milliseconds. */
fun Duration.toMillis(): Long = millis

/** The instant of these epoch milliseconds, in the given zone. */
fun Long.toDateTime(zone: DateTimeZone): DateTime = DateTime(this, zone)

/** The last millisecond of this day, in this date's zone. */
fun DateTime.endOfDay(): DateTime = withTimeAtStartOfDay().plusDays(1).minusMillis(1)

/** Twelve hours after the start of this date's day. */
fun middayOf(date: DateTime): DateTime = date.withTimeAtStartOfDay().plusHours(12)
