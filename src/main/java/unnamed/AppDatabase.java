package unnamed;

import com.j256.ormlite.dao.Dao;
import com.torvodor.app.database.AlarmEntity;
import com.torvodor.app.database.AlarmSettingEntity;
import com.torvodor.app.database.AlarmsStateEntity;
import com.torvodor.app.database.AppErrorEntity;
import com.torvodor.app.database.DeletedNoteEntity;
import com.torvodor.app.database.ManualBgEntity;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.database.TimerEntity;
import com.torvodor.app.database.UploadDataSentEntity;

import java.sql.SQLException;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The app's own database: notes, manual blood glucose values, reminders (alarms and timers), app
 * errors, alarm settings and states, and the marks of what was uploaded. AppDatabaseImpl keeps it
 * in SQLite. Notes are soft-deleted; the note reads leave deleted ones out.
 */
public interface AppDatabase
{
    /** Saves newNote; a non-null noteToDelete is the note it replaces, which is deleted first. */
    Dao.CreateOrUpdateStatus createOrUpdateNote(NoteEntity noteToDelete, NoteEntity newNote) throws SQLException;

    Integer deleteNote(NoteEntity note) throws SQLException;

    /** Deletes the notes older than the retention period. */
    void purgeOldNotes();

    List<NoteEntity> getNotesBetween(DateTime startTime, DateTime endTime) throws SQLException;

    List<NoteEntity> getNotesBetweenLimited(DateTime startTime, DateTime endTime, Long limit) throws SQLException;

    List<NoteEntity> getAllNotes() throws SQLException;

    /** The notes in the range, compared by instant (UTC) or by wall-clock time (LOCAL). */
    List<NoteEntity> getNotesReadings(DateTime startTime, DateTime endTime, DisplayZone zone) throws SQLException;

    /** At most minReadings notes before endTime. */
    List<NoteEntity> getNotesReadingsBefore2(DateTime endTime, DisplayZone zone, int minReadings) throws SQLException;

    /** At most minReadings notes after startTime. */
    List<NoteEntity> getNotesReadingsAfter2(DateTime startTime, DisplayZone zone, int minReadings) throws SQLException;

    void saveAlarmSetting(AlarmSettingEntity alarmSetting);

    void saveManualBg(ManualBgEntity manualBgEntity) throws SQLException;

    List<TimerEntity> getExpiredTimers() throws SQLException;

    TimerEntity getTimerByType(TimerType timerType) throws SQLException;

    Dao.CreateOrUpdateStatus createOrUpdateTimer(TimerEntity timerEntity) throws SQLException;

    List<TimerEntity> getActiveTimers() throws SQLException;

    List<AlarmEntity> getExpiringAlarms() throws SQLException;

    List<AlarmEntity> getActiveAlarms() throws SQLException;

    List<AlarmSettingEntity> getAlarmSettingsAfter(int lastDbId, Long limit) throws SQLException;

    List<AlarmSettingEntity> getAlarmSettingsBetween(DateTime startTime, DateTime endTime, Long limit) throws SQLException;

    /** The marks of the last record of each table that was uploaded. */
    UploadDataSentEntity getUploadDataSent() throws SQLException;

    void saveAppError(AppErrorEntity appErrorEntity) throws SQLException;

    List<AlarmsStateEntity> getAlarmStatesAfter(int lastDbId, Long limit) throws SQLException;

    List<AlarmsStateEntity> getAlarmStatesBetween(DateTime startTime, DateTime endTime, Long limit) throws SQLException;

    List<ManualBgEntity> getManualBgAfter(int dbId, Long limit) throws SQLException;

    List<ManualBgEntity> getManualBgBetween(DateTime startTime, DateTime endTime, Long limit) throws SQLException;

    List<NoteEntity> getNotesAfterId(int dbId, Long limit) throws SQLException;

    List<AppErrorEntity> getAppErrorsBetween(DateTime startTime, DateTime endTime, Long limit) throws SQLException;

    List<AppErrorEntity> getAppErrorsAfterId(int dbId, Long limit) throws SQLException;

    List<DeletedNoteEntity> getDeletedNotesAfterId(int dbId, Long limit) throws SQLException;
}
