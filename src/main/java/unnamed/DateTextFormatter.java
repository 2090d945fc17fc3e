package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Date;

/**
 * Writes a moment for the screens: its time of day in the device's 12/24-hour style, preceded by
 * its date when it is not today.
 */
public final class DateTextFormatter {

    private DateTextFormatter() {
    }

    public static SpannableString formatDate(Date date, Context context) {
        String time = DateFormat.getTimeFormat(context).format(date);
        if (DateUtils.isToday(date.getTime())) {
            return new SpannableString(time);
        }
        String day = DateFormat.getMediumDateFormat(context).format(date);
        return new SpannableString(day + " " + time);
    }
}
