package unnamed;

import android.content.Context;

import com.torvodor.app.database.NoteEntity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class NoteTimestamp implements ZonedTimestamped
{
	public final long timestampUTC;
	public final DateTime dateTime;
	public final CombinedNoteData locationData;

	public NoteTimestamp(NoteEntity note1, NoteEntity note2, Context context)
	{
		// timestamp is taken from the second note
		this.timestampUTC = note2.timestampUTC;

		// The combined data uses the date times of both notes, while the timestamp comes from the
		// second note only.
		this.locationData = new CombinedNoteData(note1.getDateTime(), note2.getDateTime(), context);

		// zoned date time from the timestamp and the time zone of the second note
		final DateTimeZone timeZone = DateTimeZone.forID(note2.timeZoneLocal);
		// withZone keeps the instant, so getDateTime and timestampUTC describe the same moment.
		dateTime = new DateTime(this.timestampUTC).withZone(timeZone);
	}

	@Override
	public DateTime getDateTime()
	{
		return dateTime;
	}
}
