package unnamed;

import com.torvodor.app.database.NoteEntity;

import java.util.List;

import org.joda.time.DateTime;

/**
 * The readings and notes the charts and reports show, from the sensor manager and the app's
 * database (HistoryRepository), and the rebuild of the upload marks.
 */
public interface DataManager
{
    /**
     * @param utc compare times by instant (true) or by the wall-clock time they were taken at
     * @param isSelected only the readings of the sensor that was current at their time
     */
    List<GlucoseRecord2<DateTime>> getHistoricReadings(DateTime start, DateTime end, Boolean utc, Boolean isSelected);

    List<GlucoseReading2<DateTime>> getRealtimeReadings(DateTime start, DateTime end, Boolean utc, Boolean isSelected);

    List<NoteEntity> getNotes(DateTime startTimeUtc, DateTime endTimeUtc, Boolean isGetHistoricNotes);

    /** Sets the upload marks so the records since a fixed time count as not uploaded. */
    void rebuildHighWaterMarks();
}
