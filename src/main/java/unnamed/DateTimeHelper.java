/*
 * Joda-Time helpers that test whether an instant falls on today and format values through
 * Android's DateUtils. Both formatters turn the value's wall-clock fields into UTC milliseconds
 * and pass FORMAT_UTC, so the printed fields match the input whatever the device time zone.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.ReadableInstant;
import org.joda.time.ReadablePartial;

public class DateTimeHelper {

  public static final DateTime EPOCH = new DateTime(0L, DateTimeZone.UTC);

  public static boolean isToday(ReadableInstant date) {
    // Both dates use the default time zone, so the comparison is by local calendar day.
    LocalDate localDate = new LocalDate();
    LocalDate dateDate = new LocalDate(date);

    return localDate.compareTo(dateDate) == 0;
  }

  public static String formatPartial(Context context, ReadablePartial inDate, int flags) {
    // Fields that the partial lacks are taken from EPOCH, so a time-only 14:30 becomes 14:30 UTC
    // on the epoch day.
    long millis = inDate.toDateTime(EPOCH).getMillis();

    return DateUtils.formatDateTime(context, millis, flags | DateUtils.FORMAT_UTC);
  }

  public static String formatInstant(Context context, ReadableInstant instant, int flags) {
    DateTime dateTime;

    if (instant instanceof DateTime) {
      dateTime = (DateTime) instant;
    } else
    {
      dateTime = new DateTime(instant);
    }

    // Keeps the field values but moves them to UTC: 10:00 at +02:00 becomes 10:00 UTC and is
    // printed as 10:00.
    DateTime dateTime2 = dateTime.withZoneRetainFields(DateTimeZone.UTC);

    return DateUtils.formatDateTime(context, dateTime2.getMillis(), flags | DateUtils.FORMAT_UTC);
  }
}
