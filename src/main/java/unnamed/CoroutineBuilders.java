package unnamed;

import com.torvodor.app.database.NoteEntity;

import org.joda.time.DateTime;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Links notes made at a scan to the real-time reading of that scan.
 */
public final class CoroutineBuilders {

    private CoroutineBuilders() {
    }

    /**
     * Sets realTimeGlucose of each scan note to the reading taken at the note's time (the time a
     * scan note is given from its reading, see NoteEntity(GlucoseReading2)). Notes already linked
     * keep their reading unless relink is true.
     */
    public static void linkNotes(Collection<NoteEntity> notes, List<? extends GlucoseReading<DateTime>> readings,
                                 boolean relink) {
        Map<Long, GlucoseReading2<DateTime>> byTime = new HashMap<>();
        for (GlucoseReading<DateTime> reading : readings) {
            if (reading instanceof GlucoseReading2 && reading.getTimestampLocal() != null) {
                byTime.put(reading.getTimestampLocal().getMillis(), (GlucoseReading2<DateTime>) reading);
            }
        }
        for (NoteEntity note : notes) {
            if (!note.isAssociatedToScan || (note.realTimeGlucose != null && !relink)) {
                continue;
            }
            GlucoseReading2<DateTime> reading = byTime.get(note.timestampUTC);
            if (reading != null) {
                note.realTimeGlucose = reading;
            }
        }
    }
}
