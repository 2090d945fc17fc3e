package unnamed;

import com.torvodor.app.database.NoteEntity;

import java.util.Collections;
import java.util.List;

/**
 * Payload of a chart entry that stands for a list of notes at one time: the notes and the time
 * (epoch milliseconds) the entry is drawn at. Selecting it opens a note balloon.
 */
public class NoteEntry {

    public final List<NoteEntity> notes;
    public final long timestamp;

    public NoteEntry(List<NoteEntity> notes, long timestamp) {
        this.notes = notes == null ? Collections.<NoteEntity>emptyList() : notes;
        this.timestamp = timestamp;
    }
}
