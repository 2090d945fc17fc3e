/*
 * Holds one timestamped text entry with an optional note and renders it as a comma-separated line:
 * formatted time, then text, then the note only when it is non-empty.
 */
package unnamed;

import android.text.TextUtils;

import org.joda.time.DateTime;

public class FormattedEntry {
    public java.text.DateFormat formatter;
    public DateTime timestamp;
    public String text;
    public String note; // optional

    @Override
    public String toString() {
        return formatter.format(timestamp.toDate())
                + ","
                + text + (TextUtils.isEmpty(note) ? "" : "," + note);
    }
}
