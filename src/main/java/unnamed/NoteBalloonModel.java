package unnamed;

import com.torvodor.app.database.NoteEntity;

import java.util.Collections;
import java.util.List;

/**
 * A cluster of notes drawn as one balloon marker on a glucose chart: the notes and the time the
 * marker stands at (the mean of the notes' times, epoch milliseconds).
 */
public class NoteBalloonModel {

    public final double timestamp;
    public final List<NoteEntity> notes;

    public NoteBalloonModel(double timestamp, List<NoteEntity> notes) {
        this.timestamp = timestamp;
        this.notes = notes == null ? Collections.emptyList() : notes;
    }

}
