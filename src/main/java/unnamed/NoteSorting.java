package unnamed;

import com.torvodor.app.database.NoteEntity;

import java.util.Collection;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Sorted views of notes for the charts and logbook.
 */
public final class NoteSorting {

    /** By instant, then by note id so distinct notes at the same time are both kept. */
    public static final Comparator<NoteEntity> BY_TIME =
            Comparator.<NoteEntity>comparingLong(note -> note.timestampUTC)
                    .thenComparingInt(note -> note.noteId);

    /** By wall-clock time in each note's own zone, then by note id. */
    public static final Comparator<NoteEntity> BY_LOCAL_TIME =
            Comparator.<NoteEntity, org.joda.time.LocalDateTime>comparing(note -> note.getDateTime().toLocalDateTime())
                    .thenComparingInt(note -> note.noteId);

    private NoteSorting() {
    }

    /**
     * Notes ordered by the time they were taken.
     */
    public static SortedSet<NoteEntity> sortNotes(Collection<NoteEntity> notes) {
        SortedSet<NoteEntity> sorted = new TreeSet<>(BY_TIME);
        if (notes != null) {
            sorted.addAll(notes);
        }
        return sorted;
    }

    /**
     * Notes ordered by the local time they show, as the device's own notes are displayed.
     */
    public static SortedSet<NoteEntity> sortLocalNotes(Collection<NoteEntity> notes) {
        SortedSet<NoteEntity> sorted = new TreeSet<>(BY_LOCAL_TIME);
        if (notes != null) {
            sorted.addAll(notes);
        }
        return sorted;
    }
}
