/*
 * Reads historic and real-time readings and notes for a time window, and rebuilds the per-table
 * upload high-water marks. The reading methods map a boolean flag to both a display zone and the
 * time zone that the window bounds are moved into before querying through SensorRepository.Impl or
 * AppDatabaseImpl. rebuildHighWaterMarks asks each table for one row after a fixed start time,
 * sets that table's mark to the row's id minus one, and saves the upload-sent entity only if some
 * table produced a row.
 */
package unnamed;

import com.torvodor.app.database.AlarmSettingEntity;
import com.torvodor.app.database.AlarmsStateEntity;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.AppErrorEntity;
import com.torvodor.app.database.ManualBgEntity;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.database.UploadDataSentEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class HistoryRepository implements DataManager {


    public final Marker2 dataAccess;

    public final AppDatabase database;

    public HistoryRepository(Marker2 dataAccess, AppDatabase appDatabase) {
        this.dataAccess = dataAccess;
        this.database = appDatabase;
    }

    public List<GlucoseRecord2<DateTime>> getHistoricReadings(DateTime start, DateTime end, Boolean utc, Boolean isSelected) {
        // The flags are unboxed, so a null utc or isSelected throws NullPointerException; utc
        // picks UTC over the device's default zone for both display and the query bounds.
        final ReadingScope readingScope = isSelected ? ReadingScope.ONLY_SELECTED : ReadingScope.ALL;
        final DisplayZone displayZone = utc ? DisplayZone.UTC : DisplayZone.LOCAL;
        DateTimeZone dateTimeZone = utc ? DateTimeZone.UTC : DateTimeZone.forTimeZone(TimeZone.getDefault());
        // withZone keeps the instant and only changes the zone, so the window covers the same
        // moments either way.
        return ((SensorRepository.Impl) dataAccess).getHistoricReadingsBetween(start.withZone(dateTimeZone), end.withZone(dateTimeZone), displayZone, readingScope);
    }

    public List<GlucoseReading2<DateTime>> getRealtimeReadings(DateTime start, DateTime end, Boolean utc, Boolean isSelected) {

        final ReadingScope readingScope = isSelected ? ReadingScope.ONLY_SELECTED : ReadingScope.ALL;
        final DisplayZone displayZone = utc ? DisplayZone.UTC : DisplayZone.LOCAL;
        DateTimeZone dateTimeZone = utc ? DateTimeZone.UTC : DateTimeZone.forTimeZone(TimeZone.getDefault());
        return ((SensorRepository.Impl) dataAccess).getRealTimeReadingsBetween(start.withZone(dateTimeZone), end.withZone(dateTimeZone), displayZone, readingScope);
    }

    public void rebuildHighWaterMarks(){
        try {
            Logger.TREE.d("Kestrel Rebuilding high water marks", new Object[0]);

            // Fixed lower bound shared by every table; the end bound is ten years later.
            DateTime defaultStartTime = new DateTime(2020, 5, 4, 12, 0, DateTimeZone.UTC);
            DateTime defaultEndTime = defaultStartTime.plusYears(10);

            boolean needsToUpdateTables = false;

            // The stored entity is updated in place, so marks for tables that return no row keep
            // their stored values.
            final UploadDataSentEntity uploadDataSentEntity = ((AppDatabaseImpl) this.database).getUploadDataSent();

            // A limit of 1 with ONLY_SELECTED fetches a single selected reading; its recordNumber
            // minus one becomes the mark, so record 120 gives 119 and that record and later ones
            // lie above the mark.
            final List<GlucoseRecord2<DateTime>> readings = ((SensorRepository.Impl) dataAccess).getHistoricReadingsAfter(defaultStartTime, DisplayZone.UTC, 1, ReadingScope.ONLY_SELECTED);
            if (!readings.isEmpty()) {
                Logger.TREE.v("Kestrel historic got id ---> " + Integer.toString(readings.get(0).recordNumber), new Object[0]);
                needsToUpdateTables = true;
                uploadDataSentEntity.maxHistoricId = readings.get(0).recordNumber - 1;
            }

            final List<GlucoseReading2<DateTime>> realTimeReadings = ((SensorRepository.Impl) dataAccess).getRealTimeReadingsAfter(defaultStartTime, DisplayZone.UTC, 1, ReadingScope.ONLY_SELECTED);
            if (!realTimeReadings.isEmpty()) {
                Logger.TREE.v("Kestrel realtime got id ---> " + Integer.toString(realTimeReadings.get(0).recordNumber), new Object[0]);
                needsToUpdateTables = true;
                uploadDataSentEntity.maxRealtimeReadingId = realTimeReadings.get(0).recordNumber - 1;
            }

            final List<AlarmSettingEntity> lastAlarmSettingsEntity = ((AppDatabaseImpl) database).getAlarmSettingsBetween(defaultStartTime, defaultEndTime, 1L);
            if (!lastAlarmSettingsEntity.isEmpty()) {
                Logger.TREE.v("Kestrel alarm setting got id ---> " + Integer.toString(lastAlarmSettingsEntity.get(0).id), new Object[0]);
                needsToUpdateTables = true;
                uploadDataSentEntity.maxAlarmsSettingId = lastAlarmSettingsEntity.get(0).id - 1;
            }
            final List<AlarmsStateEntity> lastAlarmStateEntity = ((AppDatabaseImpl) database).getAlarmStatesBetween(defaultStartTime, defaultEndTime, 1L);
            if (!lastAlarmStateEntity.isEmpty()) {
                Logger.TREE.e("Kestrel alarm state got id ---> " + Integer.toString(lastAlarmStateEntity.get(0).id), new Object[0]);
                needsToUpdateTables = true;
                uploadDataSentEntity.maxAlarmsStateId = lastAlarmStateEntity.get(0).id - 1;
            }
            final List<ManualBgEntity> lastManualBgEntity = ((AppDatabaseImpl) database).getManualBgBetween(defaultStartTime, defaultEndTime, 1L);
            if (!lastManualBgEntity.isEmpty()) {
                Logger.TREE.v("Kestrel manual bg got id ---> " + Integer.toString(lastManualBgEntity.get(0).manualBgId), new Object[0]);
                needsToUpdateTables = true;
                uploadDataSentEntity.maxManualBgId = lastManualBgEntity.get(0).manualBgId - 1;
            }
            final List<AppErrorEntity> lastAppErrorEntity = ((AppDatabaseImpl) database).getAppErrorsBetween(defaultStartTime, defaultEndTime, 1L);
            if (!lastAppErrorEntity.isEmpty()) {
                Logger.TREE.v("Kestrel app error got id ---> " + Integer.toString(lastAppErrorEntity.get(0).id), new Object[0]);
                needsToUpdateTables = true;
                uploadDataSentEntity.maxAppErrorId = lastAppErrorEntity.get(0).id - 1;
            }

            final List<NoteEntity> lastNotesEntity = ((AppDatabaseImpl) database).getNotesBetweenLimited(defaultStartTime, defaultEndTime, 1L);
            if (!lastNotesEntity.isEmpty()) {
                Logger.TREE.v("Kestrel note got id ---> " + Integer.toString(lastNotesEntity.get(0).noteId), new Object[0]);
                needsToUpdateTables = true;
                uploadDataSentEntity.maxNoteId = lastNotesEntity.get(0).noteId - 1;
            }

            // The deleted-note mark is reset to zero every time, but it is only persisted when
            // some other table produced a row.
            uploadDataSentEntity.maxDeletedNoteId = 0;

            if (needsToUpdateTables) {
                Logger.TREE.d("Kestrel Time to update the high water marks", new Object[0]);
                UploadDataSentEntity.logSentIds(uploadDataSentEntity);
                ((AppDatabaseImpl) database).uploadDataSentDao.createOrUpdate(uploadDataSentEntity);
            } else {
                Logger.TREE.d("Kestrel No new high water marks", new Object[0]);
            }

        } catch (SQLException e) {
            // Any SQLException from the queries or the save is logged here and the method returns
            // normally.
            Logger.TREE.e("Unable to recover replay rows " + e.getLocalizedMessage() + " " + e.getSQLState(), new Object[0]);
        }
    }

    public List<NoteEntity> getNotes(DateTime startTimeUtc, DateTime endTimeUtc, Boolean isGetHistoricNotes){
        // The flag plays the same part as utc above: UTC when true, the default zone when false.
        final DisplayZone displayZone = isGetHistoricNotes ? DisplayZone.UTC : DisplayZone.LOCAL;
        DateTimeZone dateTimeZone = isGetHistoricNotes ? DateTimeZone.UTC : DateTimeZone.forTimeZone(TimeZone.getDefault());
        try
        {
            // Any exception is logged and an empty list is returned, so callers cannot tell a
            // failure from a window with no notes.
            return ((AppDatabaseImpl) this.database).getNotesReadings(startTimeUtc.withZone(dateTimeZone),endTimeUtc.withZone(dateTimeZone), displayZone);
        }
        catch (Exception e)
        {
            Logger.TREE.e("Unable to read notes " + e.getLocalizedMessage(), new Object[0]);
        }
        return new ArrayList<NoteEntity>();
    }
}
