package unnamed;

import com.torvodor.app.database.NoteEntity;

import java.util.Collection;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Sorted sets of logbook entries.
 */
public final class SortedSets {

    /**
     * Orders notes oldest first by their instant; notes of the same instant by id, so two notes
     * stay apart while two entries for the same reading (both without an id) count as one.
     */
    public static final Comparator<NoteEntity> BY_TIME = (first, second) -> {
        int byTime = Long.compare(first.timestampUTC, second.timestampUTC);
        return byTime != 0 ? byTime : Integer.compare(first.noteId, second.noteId);
    };

    private SortedSets() {
    }

    /**
     * A new, modifiable set of the notes in {@link #BY_TIME} order; later additions (readings,
     * manual values) take their place in the same order.
     */
    public static SortedSet<NoteEntity> of(Collection<NoteEntity> notes) {
        SortedSet<NoteEntity> set = new TreeSet<>(BY_TIME);
        if (notes != null) {
            set.addAll(notes);
        }
        return set;
    }
}
