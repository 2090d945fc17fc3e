/*
 * Stores notes, timers, alarms, alarm settings and states, manual blood glucose readings, app
 * errors and upload progress in SQLite through ORMLite DAOs, and answers the time-range and
 * id-cursor queries that read them back. The nested helper opens the database, creates or migrates
 * the tables and hands out one DAO per entity. The constructor fetches each DAO once and keeps it
 * in a final field. Notes are soft-deleted: a flag is set on the row and a deletedNotes row points
 * at it, so each note query filters on deleted = false. saveManualBg and saveAppError prune rows
 * older than the retention period before inserting, and manual readings and alarm settings then
 * schedule an upload job.
 */
package com.torvodor.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.freestylelibre2.app.ca.R;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torvodor.app.jobs.DataUploadJob;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.LocalDateTime;

import unnamed.DateTimePersister;
import unnamed.DisplayZone;
import unnamed.DurationPersister;
import unnamed.LocalDateTimePersister;
import unnamed.Logger;
import unnamed.AppDatabase;
import unnamed.ObjectDefaults;
import unnamed.Preconditions;
import unnamed.SensorDefaults;
import unnamed.TimeSource;
import unnamed.TimerType;

public final class AppDatabaseImpl implements AppDatabase {

  /**
   * Owns the SQLite connection; all nine DAOs below are obtained from it once in the constructor
   * and reused for every call.
   */
  public final DatabaseHelper databaseHelper;
  public final Dao<NoteEntity, Integer> noteDao;
  public final Dao<DeletedNoteEntity, Integer> deletedNoteDao;
  public final Dao<AlarmEntity, Integer> alarmDao;
  public final Dao<TimerEntity, Integer> timerDao;
  public final Dao<AppErrorEntity, Integer> appErrorDao;
  public final Dao<UploadDataSentEntity, Integer> uploadDataSentDao;
  public final Dao<ManualBgEntity, Integer> manualBgDao;
  public final Dao<AlarmsStateEntity, Integer> alarmsStateDao;
  public final Dao<AlarmSettingEntity, Integer> alarmSettingDao;

  /**
   * Passed to DataUploadJob.Companion.schedule after manual readings and alarm settings are saved.
   */
  public final Context context;
  /**
   * Supplies "now", through Preconditions.now, for retention cutoffs and for timer and alarm
   * expiry checks.
   */
  public final TimeSource clock;

  public AppDatabaseImpl(TimeSource clock, String databaseName, Context context) throws SQLException {
    // The persisters must be registered before the helper builds any DAO, because ORMLite resolves
    // the Joda DateTime, LocalDateTime and Duration field types when a DAO's table configuration
    // is built; registering them after the DAO calls would leave those fields without a mapping.
    DataPersisterManager.registerDataPersisters(
        DateTimePersister.INSTANCE,
        LocalDateTimePersister.INSTANCE,
        DurationPersister.INSTANCE
    );

    this.clock = clock;
    databaseHelper = new DatabaseHelper(context, databaseName);
    noteDao = databaseHelper.getNoteDao();
    deletedNoteDao = databaseHelper.getDeletedNoteDao();
    alarmDao = databaseHelper.getAlarmDao();
    timerDao = databaseHelper.getTimerDao();
    appErrorDao = databaseHelper.getAppErrorDao();
    uploadDataSentDao = databaseHelper.getUploadDataSentDao();
    manualBgDao = databaseHelper.getManualBgDao();
    alarmsStateDao = databaseHelper.getAlarmsStateDao();
    alarmSettingDao = databaseHelper.getAlarmSettingDao();
    this.context = context;
  }

  @SuppressWarnings("unused")
  @Override public void finalize() throws Throwable {
    // Closes the helper's connection only when the garbage collector finalizes this object; no
    // other method here closes it.
    databaseHelper.close();
    super.finalize();
  }

  /**
   * The old note is soft-deleted first, then the new one is inserted or updated by id; a null
   * noteToDelete makes this a plain createOrUpdate, and an SQLException while marking leaves the
   * new note unsaved.
   */
  @Override public Dao.CreateOrUpdateStatus createOrUpdateNote(NoteEntity noteToDelete, NoteEntity newNote) throws SQLException {
    if(noteToDelete != null) {
      markNoteDeleted(noteToDelete); //delete the old one
    }

    return noteDao.createOrUpdate(newNote);
  }

  @Override public Integer deleteNote(NoteEntity note) throws SQLException {
    return markNoteDeleted(note);
  }

  /**
   * The flag is persisted before the deletedNotes row is inserted, so queries that filter on
   * deleted = false stop returning the note; the result is the insert's row count, 1 on success.
   * The deletedNotes row references the note id with ON DELETE CASCADE, so a later hard delete of
   * the note removes it as well.
   */
  public final Integer markNoteDeleted(NoteEntity note) throws SQLException {
    note.deleted = true;
    noteDao.update(note); //mark the note deleted
    return deletedNoteDao.create(new DeletedNoteEntity(note)); //add to deleted table
  }

  @Override public void purgeOldNotes() {
    try {
      // The cutoff is now minus the retention period, and le makes it inclusive, so a note stamped
      // exactly at the cutoff is removed too. This hard-deletes notes whether or not they are
      // flagged, and with foreign keys on their deletedNotes rows go with them.
      DateTime startTime = Preconditions.now(clock).minus(SensorDefaults.DurationDefaults.retentionPeriod);
      DeleteBuilder<NoteEntity, Integer> deleteBuilder = noteDao.deleteBuilder();
      deleteBuilder.where()
          .le("timestampUTC", startTime.getMillis());
      Logger.log.d("Deleting all notes before %s", startTime);
      deleteBuilder.delete();
    } catch(SQLException e) {
      // The failure is only logged; callers never see it, and the notes stay until a later purge
      // succeeds.
      Logger.log.w(e, "Purge notes failed");
    }

  }

  @Override
  public List<NoteEntity> getNotesBetween(DateTime startTime, DateTime endTime) throws SQLException {

    QueryBuilder<NoteEntity, Integer> queryBuilder = noteDao.queryBuilder();

    // Both bounds are inclusive and passed as epoch milliseconds; soft-deleted notes are left out,
    // and no order is set.
    queryBuilder.where()
          .ge("timestampUTC", startTime.getMillis())
          .and()
          .le("timestampUTC", endTime.getMillis())
          .and()
          .eq("deleted", false);

    List<NoteEntity> rows = queryBuilder.query();


    return rows;
  }

  @Override
  public List<NoteEntity> getNotesBetweenLimited(DateTime startTime, DateTime endTime, Long limit) throws SQLException {
    // Same filter as getNotesBetween, capped at limit rows; with no orderBy, the rows that fill
    // the cap follow the database's own order.
    QueryBuilder<NoteEntity, Integer> queryBuilder = noteDao.queryBuilder().limit(limit);
    queryBuilder.where()
            .ge("timestampUTC", startTime.getMillis())
            .and()
            .le("timestampUTC", endTime.getMillis())
            .and()
            .eq("deleted", false);

    List<NoteEntity> rows = queryBuilder.query();

    Logger.log.d("Found %d notes between %s and %s", rows.size(), startTime, endTime);

    return rows;
  }

  @Override
  public List<NoteEntity> getAllNotes() throws SQLException {

    QueryBuilder<NoteEntity, Integer> queryBuilder = noteDao.queryBuilder();

    // Every note not flagged deleted, with no time bound or order.
    queryBuilder.where()
            .eq("deleted", false);

    List<NoteEntity> rows = queryBuilder.query();

    Logger.log.d("Found %d notes", rows.size());

    return rows;
  }

  @Override
  public List<NoteEntity> getNotesReadings(DateTime startTime, DateTime endTime, DisplayZone zone) throws SQLException {
    // rangeStart and rangeEnd bound the in-memory check, while queryStart and queryEnd bound the
    // database query; only LOCAL makes the two pairs differ.
    DateTime rangeStart = startTime;
    DateTime rangeEnd = endTime;
    DateTime queryStart;
    DateTime queryEnd;
    // Example for LOCAL: a range of 08:00 to 20:00 is queried from 08:00 the day before to 20:00
    // the day after, and the loop below then drops notes outside the range.
    if (zone == DisplayZone.LOCAL) {
      // widen the UTC query so every note whose local time may fall in the range is fetched
      queryStart = startTime.minusHours(24);
      queryEnd = endTime.plusHours(24);
    } else {
      queryStart = rangeStart;
      queryEnd = rangeEnd;
    }
    QueryBuilder<NoteEntity, Integer> queryBuilder = noteDao.queryBuilder();
    queryBuilder.where()
            .ge("timestampUTC", queryStart.getMillis())
            .and()
            .le("timestampUTC", queryEnd.getMillis())
            .and()
            .eq("deleted", false);

    List<NoteEntity> rows = queryBuilder.query();
    Logger.log.d("getNotesReadings(): Directly from DB found %d notes between %s and %s", rows.size(), queryStart, queryEnd);

    // For other zones the bounds are re-expressed in UTC; the instants are unchanged, so the
    // instant comparison is unaffected, but the wall-clock comparison then reads UTC fields.
    if (zone != DisplayZone.LOCAL) {
      rangeStart = startTime.toDateTime(DateTimeZone.UTC);
    }
    if (zone != DisplayZone.LOCAL) {
      rangeEnd = endTime.toDateTime(DateTimeZone.UTC);
    }

    List<NoteEntity> filteredNotes = new ArrayList<>();
    for (NoteEntity note : rows) {
      DateTime noteTime;
      if (zone == DisplayZone.LOCAL) {
        // LOCAL uses the note's own DateTime from getDateTime, while other zones rebuild a UTC
        // DateTime from timestampUTC.
        noteTime = note.getDateTime();
      } else {
        noteTime = new DateTime(note.timestampUTC, DateTimeZone.UTC);
      }
      boolean inRange;
      // Ordinal 0 keeps a note whose instant lies in the range, both ends inclusive; ordinal 1
      // compares wall-clock date and time without a zone, so one instant can pass or fail
      // depending on each DateTime's zone; any other ordinal drops every note.
      switch (zone.ordinal()) {
        case 0:
          inRange = !noteTime.isBefore(rangeStart) && !noteTime.isAfter(rangeEnd);
          break;
        case 1:
          inRange = !noteTime.toLocalDateTime().isBefore(rangeStart.toLocalDateTime())
                  && !noteTime.toLocalDateTime().isAfter(rangeEnd.toLocalDateTime());
          break;
        default:
          inRange = false;
          break;
      }
      if (inRange) {
        filteredNotes.add(note);
      }
    }

    if (zone == DisplayZone.LOCAL) {
      Logger.log.d("getNotesReadings(): After filtering, found %d notes between %s and %s", filteredNotes.size(), startTime.toLocalDateTime(), endTime.toLocalDateTime());
    } else {
      Logger.log.d("getNotesReadings(): After filtering, found %d notes between %s and %s", filteredNotes.size(), startTime, endTime);
    }
    return filteredNotes;
  }

  @Override
  public List<NoteEntity> getNotesReadingsBefore2(DateTime endTime, DisplayZone zone, int minReadings) throws SQLException {
    List<NoteEntity> combinedNotes = new ArrayList<>();
    // A non-positive minReadings returns an empty list before any query runs.
    if (minReadings <= 0) {
      return combinedNotes;
    }

    DateTime effectiveEndTime = endTime;
    // LOCAL moves the cutoff 24 hours later so that notes whose wall-clock time precedes endTime's
    // are fetched even when their UTC stamp is later; the loop below applies the exact test.
    if (zone == DisplayZone.LOCAL) {
      effectiveEndTime = endTime.plusHours(24);
    }
    // Newest first, so for UTC the truncation at the end keeps the latest notes; lt excludes a
    // note stamped exactly at endTime.
    QueryBuilder<NoteEntity, Integer> queryBuilder = noteDao.queryBuilder().orderBy("timestampUTC", false);
    queryBuilder.where().lt("timestampUTC", effectiveEndTime.getMillis()).and().eq("deleted", false);

    List<NoteEntity> rows = queryBuilder.query();
    Logger.log.d("getNotesReadingsBefore(): Directly from DB found %d notes before %s", rows.size(), effectiveEndTime);

    List<NoteEntity> selectedNotes;

    if (zone == DisplayZone.LOCAL) {
      LocalDateTime localEndTime = endTime.toLocalDateTime();
      List<NoteEntity> preFilteredNotes = new ArrayList<>();
      for (NoteEntity note : rows) {
        LocalDateTime noteLT = note.getDateTime().toLocalDateTime();
        // Strictly before, so a note at exactly endTime's wall-clock time is dropped.
        if (noteLT.isBefore(localEndTime)) {
          preFilteredNotes.add(note);
        }
      }
      // LOCAL results are re-sorted with Preconditions.compareByTime in its given argument order,
      // so which notes survive the truncation below depends on that comparator, not on the
      // database order.
      Collections.sort(preFilteredNotes, Preconditions::compareByTime); //sort them
      selectedNotes = preFilteredNotes;
      Logger.log.d("getNotesReadingsBefore(): After LocalDateTime filtering for LOCAL, found %d notes before %s", selectedNotes.size(), endTime.toLocalDateTime());
    } else { //UTC zone
      selectedNotes = rows; //DB query was already UTC
    }


    // Copies notes until minReadings is reached: with minReadings 3 and five selected notes the
    // loop adds three and stops, and with two notes it returns both, so the result never exceeds
    // minReadings.
    for (NoteEntity note : selectedNotes) {
      combinedNotes.add(note);
      if (combinedNotes.size() >= minReadings) {
        break;
      }
    }

    return combinedNotes;
  }

  @Override
  public void saveAlarmSetting(AlarmSettingEntity alarmSetting) {
    try {
      // A failed save is only printed, and the upload job below is still scheduled.
      alarmSettingDao.createOrUpdate(alarmSetting);
    } catch (SQLException e) {
      e.printStackTrace();
    }

    DataUploadJob.Companion.schedule(context);
  }

  @Override
  public void saveManualBg(ManualBgEntity manualBgEntity) throws SQLException {
    // The cutoff is measured from the new reading's own timestamp rather than from the clock, so a
    // back-dated reading prunes fewer rows; only rows strictly older than the cutoff are deleted.
    DateTime oldestValidTimestamp =
            manualBgEntity.getTimestampUtc().minus(SensorDefaults.DurationDefaults.retentionPeriod);

    //delete old Manual Bg
    DeleteBuilder<ManualBgEntity, Integer> deleteBuilder = manualBgDao.deleteBuilder();
    deleteBuilder.where().lt("timestampUtc", oldestValidTimestamp.getMillis());
    // Pruning runs before the insert, and an exception from either step ends the method before the
    // upload job is scheduled.
    deleteBuilder.delete();

    //save new manual bg
    manualBgDao.create(manualBgEntity);

    //trigger upload
    DataUploadJob.Companion.schedule(context);
  }

  /**
   * Mirrors getNotesReadingsBefore2. Notes must be strictly after startTime, and LOCAL widens the
   * query 24 hours earlier and then filters on wall-clock time. Rows come oldest first, and LOCAL
   * re-sorts them oldest first by wall-clock time before truncating to minReadings.
   */
  @Override public List<NoteEntity> getNotesReadingsAfter2(DateTime startTime, DisplayZone zone, int minReadings) throws SQLException {
    List<NoteEntity> combinedNotes = new ArrayList<>();
    // As in getNotesReadingsBefore2, a non-positive minReadings returns before any query.
    if (minReadings <= 0) {
      return combinedNotes;
    }

    DateTime effectiveStartTime = startTime;
    if (zone == DisplayZone.LOCAL) {
      effectiveStartTime = startTime.minusHours(24);
    }
    // gt excludes a note stamped exactly at startTime; for UTC the truncation below therefore
    // keeps the earliest notes after it.
    QueryBuilder<NoteEntity, Integer> queryBuilder = noteDao.queryBuilder().orderBy("timestampUTC", true);
    queryBuilder.where().gt("timestampUTC", effectiveStartTime.getMillis()).and().eq("deleted", false);

    List<NoteEntity> rows = queryBuilder.query();
    Logger.log.d("getNotesReadingsAfter(): Directly from DB found %d notes after %s", rows.size(), effectiveStartTime);

    List<NoteEntity> selectedNotes;

    if (zone == DisplayZone.LOCAL) {
      LocalDateTime localStartTime = startTime.toLocalDateTime();
      List<NoteEntity> preFilteredNotes = new ArrayList<>();
      for (NoteEntity note : rows) {
        LocalDateTime noteLT = note.getDateTime().toLocalDateTime();
        if (noteLT.isAfter(localStartTime)) {
          preFilteredNotes.add(note);
        }
      }
      // compareByTime's arguments are swapped here relative to getNotesReadingsBefore2, so the two
      // methods sort LOCAL results in opposite directions.
      Collections.sort(preFilteredNotes, (first, second) -> Preconditions.compareByTime(second, first)); //sort them
      selectedNotes = preFilteredNotes;
      Logger.log.d("getNotesReadingsAfter(): After LocalDateTime filtering for LOCAL, found %d notes after %s", selectedNotes.size(), startTime.toLocalDateTime());
    } else { //UTC zone
      selectedNotes = rows; //DB query was already UTC
    }


    // Same truncation as getNotesReadingsBefore2: at most minReadings notes are returned.
    for (NoteEntity note : selectedNotes) {
      combinedNotes.add(note);
      if (combinedNotes.size() >= minReadings) {
        break;
      }
    }

    return combinedNotes;
  }

  @Override
  public List<TimerEntity> getExpiredTimers() throws SQLException {

    QueryBuilder<TimerEntity, Integer> queryBuilder = timerDao.queryBuilder();
    // expireTimeUTC is compared against a DateTime object through the registered persister, unlike
    // note timestamps, which are compared as milliseconds. A timer expiring exactly at now counts
    // as expired, and the latest expiry comes first.
    final DateTime now = Preconditions.now(clock);
    queryBuilder.where()
        .isNotNull("expireTimeUTC")
        .and()
        .le("expireTimeUTC", now);
    queryBuilder.orderBy("expireTimeUTC", false);

    return new ArrayList<>(queryBuilder.query());
  }

  @Override
  public TimerEntity getTimerByType(TimerType timerType) throws SQLException {
    // queryForFirst returns null when no timer of that type exists; if several match, the one
    // returned follows database order.
    return timerDao.queryBuilder().where().eq("type", timerType).queryForFirst();
  }

  @Override
  public Dao.CreateOrUpdateStatus createOrUpdateTimer(TimerEntity timerEntity) throws SQLException {
    /* If the timer is a high or low glucose timer, remove both existing ones
     * before saving it.
     */

    switch (timerEntity.getType().ordinal()) {
      // The cases match on ordinal, so reordering TimerType changes which types trigger the
      // deletions; every other type goes straight to createOrUpdate.
      case 1:
      case 2:
        TimerEntity highGlucoseEntity = getTimerByType(TimerType.HIGH_GLUCOSE);
        timerDao.delete(highGlucoseEntity);

        TimerEntity lowGlucoseEntity = getTimerByType(TimerType.LOW_GLUCOSE);
        timerDao.delete(lowGlucoseEntity);

        break;
    }

    return timerDao.createOrUpdate(timerEntity);
  }

  @Override
  public List<TimerEntity> getActiveTimers() throws SQLException {

    QueryBuilder<TimerEntity, Integer> queryBuilder = timerDao.queryBuilder();
    // The complement of getExpiredTimers for the same now: no expiry, or an expiry strictly after
    // now, soonest first. SQLite sorts NULL before any value in ascending order, so timers without
    // an expiry come first.
    final DateTime now = Preconditions.now(clock);
    queryBuilder.where()
        .isNull("expireTimeUTC")
        .or()
        .gt("expireTimeUTC", now);
    queryBuilder.orderBy("expireTimeUTC", true);

    return new ArrayList<>(queryBuilder.query());
  }


  @Override
  public List<AlarmEntity> getExpiringAlarms() throws SQLException {

    QueryBuilder<AlarmEntity, Integer> queryBuilder = alarmDao.queryBuilder();
    // Same rule as getExpiredTimers: expiry at or before now, latest first.
    final DateTime now = Preconditions.now(clock);
    queryBuilder.where()
        .isNotNull("expireTimeUTC")
        .and()
        .le("expireTimeUTC", now);
    queryBuilder.orderBy("expireTimeUTC", false);

    return new ArrayList<>(queryBuilder.query());
  }

  @Override
  public List<AlarmEntity> getActiveAlarms() throws SQLException {

    QueryBuilder<AlarmEntity, Integer> queryBuilder = alarmDao.queryBuilder();
    // Active means no expiry or an expiry after now; the result is ordered by alarmTimeLocal
    // rather than by expiry.
    final DateTime now = Preconditions.now(clock);
    queryBuilder.where()
        .isNull("expireTimeUTC")
        .or()
        .gt("expireTimeUTC", now);
    queryBuilder.orderBy("alarmTimeLocal", true);

    return new ArrayList<>(queryBuilder.query());
  }

  @Override
  public List<AlarmSettingEntity> getAlarmSettingsAfter(int lastDbId, Long limit) throws SQLException {
    // Id cursor: pass the last id already handled to get up to limit rows after it; no orderBy is
    // set.
    QueryBuilder<AlarmSettingEntity, Integer> queryBuilder = alarmSettingDao.queryBuilder().limit(limit);
    queryBuilder.where()
            .gt("Id", lastDbId);

    return queryBuilder.query();
  }

  @Override
  public List<AlarmSettingEntity> getAlarmSettingsBetween(DateTime startTime, DateTime endTime, Long limit) throws SQLException {
    // Inclusive range on timestampUTC in milliseconds, capped at limit rows.
    QueryBuilder<AlarmSettingEntity, Integer> queryBuilder = alarmSettingDao.queryBuilder().limit(limit);

    queryBuilder.where()
            .ge("timestampUTC", startTime.getMillis())
            .and()
            .le("timestampUTC", endTime.getMillis());

    List<AlarmSettingEntity> rows = queryBuilder.query();

    Logger.log.d("Found %d alarm setting between %s and %s", rows.size(), startTime, endTime);
    return rows;
  }

  @Override
  public UploadDataSentEntity getUploadDataSent() throws SQLException {
    // queryForFirst gives null on an empty table, and ObjectDefaults.orDefault then supplies a new
    // UploadDataSentEntity, which is not saved here.
    UploadDataSentEntity entity = uploadDataSentDao.queryBuilder().queryForFirst();
    return ObjectDefaults.orDefault(entity, new UploadDataSentEntity());
  }

  @Override
  public void saveAppError(final AppErrorEntity appErrorEntity) throws SQLException {
    // A single now value drives both the pruning cutoff and the saved timestamp, so the two agree.
    final DateTime now = Preconditions.now(clock);

    final DateTime oldestValidTimestamp = now.minus(SensorDefaults.DurationDefaults.retentionPeriod);

    final DeleteBuilder<AppErrorEntity, Integer> deleteBuilder = appErrorDao.deleteBuilder();
    // Errors at or before the cutoff are deleted on every save, and the caller's dateTime is then
    // overwritten.
    deleteBuilder.where().le("dateTime", oldestValidTimestamp);
    deleteBuilder.delete();
    Logger.log.i("Deleted all app errors before %s", oldestValidTimestamp);

    // Save the AppError with the time set to Now.
    appErrorEntity.dateTime = now;
    appErrorDao.create(appErrorEntity);
  }

  @Override
  public List<AlarmsStateEntity> getAlarmStatesAfter(int lastDbId, Long limit) throws SQLException {
    // Same id cursor as getAlarmSettingsAfter, over the alarm states table.
    QueryBuilder<AlarmsStateEntity, Integer> queryBuilder = alarmsStateDao.queryBuilder().limit(limit);
    queryBuilder.where()
            .gt("Id", lastDbId);

    return queryBuilder.query();
  }

  @Override
  public List<AlarmsStateEntity> getAlarmStatesBetween(DateTime startTime, DateTime endTime, Long limit) throws SQLException {
    // Inclusive range on timestampUTC in milliseconds, capped at limit rows.
    QueryBuilder<AlarmsStateEntity, Integer> queryBuilder = alarmsStateDao.queryBuilder().limit(limit);

    queryBuilder.where()
            .ge("timestampUTC", startTime.getMillis())
            .and()
            .le("timestampUTC", endTime.getMillis());

    List<AlarmsStateEntity> rows = queryBuilder.query();

    Logger.log.d("Found %d alarm state between %s and %s", rows.size(), startTime, endTime);
    return rows;
  }

  @Override
  public List<ManualBgEntity> getManualBgAfter(int dbId, Long limit) throws SQLException {
    // The cursor compares against the manualBgId column rather than Id.
    QueryBuilder<ManualBgEntity, Integer> queryBuilder = manualBgDao.queryBuilder().limit(limit);
    queryBuilder.where()
            .gt("manualBgId", dbId);

    return queryBuilder.query();
  }

  @Override
  public List<ManualBgEntity> getManualBgBetween(DateTime startTime, DateTime endTime, Long limit) throws SQLException {
    // Uses the timestampUtc spelling, the same column saveManualBg prunes on.
    QueryBuilder<ManualBgEntity, Integer> queryBuilder = manualBgDao.queryBuilder().limit(limit);

    queryBuilder.where()
            .ge("timestampUtc", startTime.getMillis())
            .and()
            .le("timestampUtc", endTime.getMillis());

    List<ManualBgEntity> rows = queryBuilder.query();

    Logger.log.d("Found %d manual Bg between %s and %s", rows.size(), startTime, endTime);
    return rows;
  }
  
  @Override
  public List<NoteEntity> getNotesAfterId(final int dbId, Long limit) throws SQLException {
    // Soft-deleted notes are skipped, so callers of this cursor learn of deletions through
    // getDeletedNotesAfterId.
    final QueryBuilder<NoteEntity, Integer> queryBuilder = noteDao.queryBuilder().limit(limit);
    // Include rows with IDs greater than the passed ID.
    queryBuilder.where()
            .gt("Id", dbId)
            .and()
            .eq("deleted", false);
    final List<NoteEntity> notes = queryBuilder.query();
    Logger.log.d("Found %d notes after record %d", notes.size(), dbId);

    return notes;
  }

  @Override
  public List<AppErrorEntity> getAppErrorsBetween(DateTime startTime, DateTime endTime, Long limit) throws SQLException {
    QueryBuilder<AppErrorEntity, Integer> queryBuilder = appErrorDao.queryBuilder().limit(limit);

    // Bounds are DateTime objects, not milliseconds, and both are inclusive.
    queryBuilder.where()
            .ge("dateTime", startTime)
            .and()
            .le("dateTime", endTime);

    List<AppErrorEntity> rows = queryBuilder.query();

    Logger.log.d("Found %d app errors between %s and %s", rows.size(), startTime, endTime);
    return rows;
  }

  @Override
  public List<AppErrorEntity> getAppErrorsAfterId(final int dbId, Long limit) throws SQLException {
    // Sorted by dateTime ascending rather than by id.
    final QueryBuilder<AppErrorEntity, Integer> queryBuilder = appErrorDao.queryBuilder().limit(limit);
    queryBuilder.where().gt("id", dbId);
    queryBuilder.orderBy("dateTime", true);

    return new ArrayList<>(queryBuilder.query());
  }

  @Override
  public List<DeletedNoteEntity> getDeletedNotesAfterId(int dbId, Long limit) throws SQLException {
    final QueryBuilder<DeletedNoteEntity, Integer> queryBuilder = deletedNoteDao.queryBuilder().limit(limit);
    // Include rows with IDs greater than the passed ID.
    queryBuilder.where().gt("Id", dbId);
    // The cursor runs over deletedNotes ids, not note ids.
    List<DeletedNoteEntity> deletedNotes = queryBuilder.query();
    // load each deleted note's fields through the note dao
    for(DeletedNoteEntity deletedNote : deletedNotes) {
      // An ORMLite foreign field holds only the referenced id until it is refreshed, so each row
      // costs one extra query.
      noteDao.refresh(deletedNote.getNote());
    }
    Logger.log.d("Found %d deleted notes after record %d", deletedNotes.size(), dbId);
    return deletedNotes;
  }

  /**
   * Opens the named database at schema version 10, creates or migrates the tables, and returns
   * DAOs through OrmLiteSqliteOpenHelper.getDao.
   */
  public static final class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public final String sensorName;

    public DatabaseHelper(Context context, String databaseName) {
      super(context, databaseName, null, 10);

      // The scanSensor string names the default timer seeded in onCreate.
      sensorName = context.getString(R.string.scanSensor);
    }

    @Override
    public void onConfigure(SQLiteDatabase database) {
      super.onConfigure(database);
      database.disableWriteAheadLogging();
      // Enable foreign constraint checking.
      database.execSQL("PRAGMA foreign_keys=ON;");
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
      try {
        // A fresh install creates every table at the current schema directly, so onUpgrade does
        // not run for it.
        TableUtils.createTable(connectionSource, NoteEntity.class);
        TableUtils.createTable(connectionSource, DeletedNoteEntity.class);
        TableUtils.createTable(connectionSource, TimerEntity.class);
        TableUtils.createTable(connectionSource, AlarmEntity.class);
        TableUtils.createTable(connectionSource, UploadDataSentEntity.class);
        TableUtils.createTable(connectionSource, AppErrorEntity.class);
        TableUtils.createTable(connectionSource, ManualBgEntity.class);
        TableUtils.createTable(connectionSource, AlarmsStateEntity.class);
        TableUtils.createTable(connectionSource, AlarmSettingEntity.class);

        // Seeds one disabled AUTOMATIC timer of eightHourDurationMinutes, so
        // getTimerByType(AUTOMATIC) finds a row from the first open.
        final TimerEntity timerEntity =
                new TimerEntity(TimerType.AUTOMATIC, Duration.standardMinutes(SensorDefaults.TimeDefaults.eightHourDurationMinutes), null, sensorName);
        timerEntity.setEnabled(false);
        getTimerDao().create(timerEntity);
      } catch (SQLException e) {
        Logger.log.e(e, "Can't create database");
        // Rethrown unchecked so that opening the database fails instead of leaving tables missing.
        throw new RuntimeException(e);
      }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
      try {
        // All steps share one transaction, committed only after the whole loop completes.
        database.beginTransaction();

        // Step i upgrades version i to i + 1: upgrading from 7 to 10 runs cases 7, 8 and 9. A new
        // schema version needs both a higher version number in the constructor and a matching case
        // here.
        for (int i = oldVersion; i < newVersion; ++i) {
          switch (i) {
            case 3:
              database.execSQL("ALTER TABLE notes ADD COLUMN servingSize SMALLINT DEFAULT 10");
              break;
            case 4:
              database.execSQL("CREATE INDEX IF NOT EXISTS notesByLastModification ON notes(lastModifiedTime)");
              break;
            case 5:
              database.execSQL("CREATE INDEX IF NOT EXISTS errorsByTime ON appError(dateTime)");
              break;
            case 6:
              database.execSQL("UPDATE uploadTimestamp SET lastAppError = 0 WHERE lastAppError IS NULL");
              break;
            case 7:
              database.execSQL("ALTER TABLE notes ADD COLUMN deleted SMALLINT DEFAULT 0");
              TableUtils.createTable(connectionSource, DeletedNoteEntity.class);
              TableUtils.createTable(connectionSource, UploadDataSentEntity.class);
              break;
            case 8:
              database.execSQL("ALTER TABLE uploadRecords ADD COLUMN maxManualBgId INTEGER DEFAULT 0");
              TableUtils.createTable(connectionSource, ManualBgEntity.class);
              break;
            case 9:
              database.execSQL("ALTER TABLE uploadRecords ADD COLUMN maxAlarmsStateId INTEGER DEFAULT 0");
              TableUtils.createTable(connectionSource, AlarmsStateEntity.class);
              database.execSQL("ALTER TABLE uploadRecords ADD COLUMN maxAlarmsSettingId INTEGER DEFAULT 0");
              TableUtils.createTable(connectionSource, AlarmSettingEntity.class);
              break;
            default:
              // Any old version below 3 reaches this throw, and the transaction is then rolled
              // back because setTransactionSuccessful was never reached.
              throw new RuntimeException("Unknown Database Version");
          }
        }

        database.setTransactionSuccessful();
      } catch (SQLException e) {
        Logger.log.e(e, "Can't update database");
        throw new RuntimeException(e);
      } finally {
        // Always runs; it commits only if setTransactionSuccessful was called and rolls back
        // otherwise.
        database.endTransaction();
      }
    }

    /**
     * Each getter delegates to getDao. AppDatabaseImpl's constructor calls them once, and onCreate
     * calls getTimerDao to seed its timer.
     */
    public Dao<NoteEntity, Integer> getNoteDao() throws SQLException {
      return getDao(NoteEntity.class);
    }

    public Dao<DeletedNoteEntity, Integer> getDeletedNoteDao() throws SQLException {
      return getDao(DeletedNoteEntity.class);
    }

    public Dao<TimerEntity, Integer> getTimerDao() throws SQLException {
      return getDao(TimerEntity.class);
    }

    public Dao<AlarmEntity, Integer> getAlarmDao() throws SQLException {
      return getDao(AlarmEntity.class);
    }

    public Dao<UploadDataSentEntity, Integer> getUploadDataSentDao() throws SQLException {
      return getDao(UploadDataSentEntity.class);
    }

    public Dao<AppErrorEntity, Integer> getAppErrorDao() throws SQLException {
      return getDao(AppErrorEntity.class);
    }

    public Dao<ManualBgEntity, Integer> getManualBgDao() throws SQLException {
      return getDao(ManualBgEntity.class);
    }

    public Dao<AlarmsStateEntity, Integer> getAlarmsStateDao() throws SQLException {
      return getDao(AlarmsStateEntity.class);
    }

    public Dao<AlarmSettingEntity, Integer> getAlarmSettingDao() throws SQLException {
      return getDao(AlarmSettingEntity.class);
    }
  }
}
