package unnamed;

import android.content.Context;

import com.torvodor.app.database.NoteEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The notes a note balloon lists, oldest first, with the time (epoch milliseconds) the balloon
 * points at and the time written out for the screen's locale.
 */
public class NoteListModel {

    public final List<NoteEntity> notes;
    public final long timestamp;
    public final String timeText;

    public NoteListModel(List<NoteEntity> notes, long timestamp, Context context) {
        List<NoteEntity> sorted = notes == null ? new ArrayList<>() : new ArrayList<>(notes);
        Collections.sort(sorted, (a, b) -> Long.compare(a.timestampUTC, b.timestampUTC));
        this.notes = Collections.unmodifiableList(sorted);
        this.timestamp = timestamp;
        this.timeText = DateTimeHelper.formatInstant(context, new org.joda.time.Instant(timestamp), 1);
    }

    /** The same notes as the balloon model a NoteBalloonMarker shows. */
    public NoteBalloonModel toBalloonModel() {
        return new NoteBalloonModel(timestamp, notes);
    }
}
