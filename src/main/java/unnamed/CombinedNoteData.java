package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import com.torvodor.app.R;

import java.util.Locale;

import org.joda.time.DateTime;

/**
 * What a logbook time-zone-change row shows: the change from the UTC offset of the entry before it
 * to that of the entry after it (each at its own instant), and the local time of the entry after
 * the change.
 */
public class CombinedNoteData {

    /** The row's text, e.g. "Time zone changed from UTC-05:00 to UTC-06:00". */
    public final String description;
    /** The local time of the entry after the change, in its own zone. */
    public final String time;

    public CombinedNoteData(DateTime before, DateTime after, Context context) {
        this.description = context.getString(R.string.logbookTimeZoneChange, formatOffset(before), formatOffset(after));
        this.time = DateTimeHelper.formatInstant(context, after, DateUtils.FORMAT_SHOW_TIME);
    }

    /** "UTC" and the signed hours and minutes of the time's zone offset at its instant, in the phone's digits. */
    public static String formatOffset(DateTime dateTime) {
        int offsetMillis = dateTime.getZone().getOffset(dateTime.getMillis());
        int totalMinutes = Math.abs(offsetMillis) / 60000;
        return String.format(Locale.getDefault(), "UTC%s%02d:%02d", offsetMillis < 0 ? "-" : "+",
                totalMinutes / 60, totalMinutes % 60);
    }
}
