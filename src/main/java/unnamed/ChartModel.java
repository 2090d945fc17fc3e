package unnamed;

import com.torvodor.app.database.NoteEntity;

import org.joda.time.DateTime;

/**
 * What a glucose chart fragment shows for one request: the prepared chart (null when there is
 * nothing to draw), the latest real-time reading, the note to highlight on it and the newest
 * note, and how many days of data it covers (-1 when not counted).
 */
public class ChartModel {

    public final ReadingsChart chart;

    /** The trend graph model the chart was prepared from, with the last scan; null without chart. */
    public final TrendGraphData chartHolder;

    public final GlucoseReading2<DateTime> realTimeReading;

    public final NoteEntity highlightedNote;

    public final int dayCount;

    public ChartModel(ReadingsChart chart, GlucoseReading2<DateTime> realTimeReading,
                      NoteEntity highlightedNote, int dayCount) {
        this.chart = chart;
        this.chartHolder = chart == null ? null : (TrendGraphData) chart.getModel();
        this.realTimeReading = realTimeReading;
        this.highlightedNote = highlightedNote;
        this.dayCount = dayCount;
    }

    /** The newest note on the chart; null without a chart or notes. */
    public NoteEntity getLatestNote() {
        NoteEntity latest = null;
        if (chartHolder != null) {
            for (NoteBalloonModel balloon : chartHolder.getNotesGraphElementModels()) {
                for (NoteEntity note : balloon.notes) {
                    if (latest == null || note.timestampUTC > latest.timestampUTC) {
                        latest = note;
                    }
                }
            }
        }
        return latest;
    }

    public int getDaysOfData() {
        return dayCount;
    }
}
